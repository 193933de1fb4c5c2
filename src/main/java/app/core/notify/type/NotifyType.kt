package app.core.notify.type

/** Kinds of push notification profile. */
enum class NotifyType { TradesOrder, ECoupon }
