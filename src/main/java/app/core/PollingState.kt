package app.core

/** Whether the reminder's order status is polled, and every how many milliseconds. */
data class PollingState(val isPolling: Boolean, val periodMillis: Long?)
