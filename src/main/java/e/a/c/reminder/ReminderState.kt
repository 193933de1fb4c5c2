/*
 * Pairs the reminder mode with whether polling is on; the no-argument form gives Expand without
 * polling.
 */
package e.a.c.reminder

data class ReminderState(val mode: ReminderMode, val isPolling: Boolean) {
    constructor() : this(ReminderMode.Expand, false)

    override fun toString(): String = "ReminderMode(mode=$mode, isPolling=$isPolling)"
}
