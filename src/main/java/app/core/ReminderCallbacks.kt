package app.core

/**
 * What a screen holding the trades order reminder (TradesOrderReminderController) does for it.
 */
interface ReminderCallbacks {
    /** The reminder's mode was loaded or changed. */
    fun onReminderModeChanged()

    /** Queues the reminder as a startup popup, shown in its turn. */
    fun enqueuePopup(type: StartupPopupQueue.PopupType)

    /** The server turned polling off for the member's order. */
    fun onPollingStopped()

    /** With the reminder feature off: hide the reminder (controller.applyReminderMode(ReminderMode.Dismiss))... */
    fun hideReminder()

    /** ...and forget the dismissed order (ReminderRepository.clearPreferences). */
    fun resetReminder()
}
