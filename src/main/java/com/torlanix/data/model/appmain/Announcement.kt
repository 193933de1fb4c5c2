package com.torlanix.data.model.appmain

/** The announcement actions already shown, as stored on the device. */
class Announcement(private var actions: MutableList<AnnouncementAction>? = null) {
    /**
     * Never returns null. A missing list is replaced by an empty one and stored back, so later
     * additions to the returned list stay in this object.
     */
    fun getActions(): MutableList<AnnouncementAction> = actions ?: mutableListOf<AnnouncementAction>().also { actions = it }
}

/** One announcement: code 101 force update, 103 optional update, 105 close app; frequency "once" or "always". */
class AnnouncementAction(
    var announcementId: String = "",
    var code: Int = 0,
    var message: String = "",
    var frequency: String = ""
)

/** An app version whose members are logged out, with the dialog's message. */
class ForceLogoutVersion(@JvmField var Version: String = "", @JvmField var Message: String = "")
