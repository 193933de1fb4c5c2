/*
 * This device's push notification profiles, held in non-null fields with empty defaults.
 */
package com.torlanix.data.model.notify

/**
 * This device's push notification profiles.
 */
class AppPushProfileResponse(
    @JvmField var ReturnCode: String? = null,
    @JvmField var Data: ProfileList = ProfileList()
) {
    /**
     * Guid defaults to an empty string and the profile list to an empty ArrayList.
     */
    class ProfileList(
        @JvmField var Guid: String = "",
        @JvmField var APPPushProfileList: ArrayList<NotifyProfile> = ArrayList()
    )
}
