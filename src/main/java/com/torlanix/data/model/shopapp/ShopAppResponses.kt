package com.torlanix.data.model.shopapp

import com.torlanix.popupad.PopupAdWrapper

/** Where the app's update is and whether it is required. */
class AppUpdateInfoResponse(var returnCode: String = "", var data: Data? = null) {
    /**
     * Inside Data, url defaults to empty and required to false.
     */
    class Data(var url: String = "", var required: Boolean = false)
}

/** The shop's popup ad, if it has one. */
class PopupAdResponse(var returnCode: String = "", var data: PopupAdWrapper? = null)
