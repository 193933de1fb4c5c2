/*
 * Holds what the expand view shows: whether the status is final, whether customer service can be
 * reached, and the status description text.
 */
package e.a.c.reminder

data class ReminderViewState(
    val isFinalStatus: Boolean,
    val canGoToCustomerService: Boolean,
    val tradesOrderDescription: CharSequence,
) {
    override fun toString(): String =
        "TradesOrderStatus(isFinalStatus=$isFinalStatus, canGoToCustomerService=$canGoToCustomerService, " +
            "tradesOrderDescription=$tradesOrderDescription)"
}
