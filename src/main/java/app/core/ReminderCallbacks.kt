package app.core

/** What the trades order reminder tells the screen that holds it. */
interface ReminderCallbacks {
    fun onReminderModeChanged()
    fun enqueuePopup(type: StartupPopupQueue.PopupType)
    fun onPollingStopped()
    fun hideReminder()
    fun resetReminder()
}
