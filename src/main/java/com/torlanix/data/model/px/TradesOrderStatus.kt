package com.torlanix.data.model.px

/**
 * The member's active trades orders: the one to show, how many are active, and how to poll.
 */
class TradesOrderStatus(var returnCode: String? = null, var message: String? = null, var data: Data? = null) {
    /**
     * Every part may be null, including activeOrdersCount, and a null count is not the same as
     * zero.
     */
    class Data(var displayedOrder: DisplayedOrder? = null, var activeOrdersCount: Int? = null, var polling: Polling? = null)

    class DisplayedOrder(
        var tradesOderGroupCode: String = "",
        var status: String = "",
        var statusMessage: String = "",
        var bookingPeriod: String = "",
        var address: String = ""
    )

    /**
     * The interval is in seconds. Both fields are nullable, so a null isEnable is not true.
     */
    class Polling(var intervalSeconds: Long? = null, var isEnable: Boolean? = null)
}
