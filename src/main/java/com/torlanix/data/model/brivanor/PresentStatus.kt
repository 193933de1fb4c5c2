package com.torlanix.data.model.brivanor

/**
 * Whether a member present (open card, non-VIP open card, birthday) can be taken.
 */
class PresentStatus(var returnCode: String? = null, var message: String? = null, var data: Data? = null) {
    /**
     * Both fields default to null, so an omitted field reads as null.
     */
    class Data(var status: String? = null, var presentTitle: String? = null)
}
