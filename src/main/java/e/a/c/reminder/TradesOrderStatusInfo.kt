package e.a.c.reminder

/**
 * The member's displayed trades order as the reminder uses it; the defaults are "no order".
 */
data class TradesOrderStatusInfo(
    val tradesOrderGroupCode: String = "",
    val activeOrdersCount: Int = 0,
    val status: String = "",
    val statusMessage: String = "",
    val earliestBookingPeriod: String = "",
    val deliveryAddress: String = "",
    val pollingIntervalMill: Long = 6000L,
    val isPolling: Boolean = false
)
