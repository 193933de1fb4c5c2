package com.torlanix.data.model.brivanor

/**
 * The shop's custom link shown in the member zone.
 */
class VipMemberDisplayLink(var returnCode: String? = null, var message: String? = null, var data: Data? = null) {
    /**
     * Both fields default to null when absent.
     */
    class Data(var title: String? = null, var url: String? = null)
}
