package com.torlanix.data.model.notify

/**
 * One kind of push notification (its type, e.g. "TradesOrder") and whether it is on.
 */
class NotifyProfile(@JvmField var type: String = "", @JvmField var switchValue: Boolean = false)
