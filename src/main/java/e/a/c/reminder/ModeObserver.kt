/*
 * Reacts to each reminder state change: it notifies a ReminderCallbacks activity, queues the
 * reminder popup when the mode is not Dismiss and neither reminder view is showing, and then
 * either applies the mode or reports that polling stopped.
 */
package e.a.c.reminder

import android.view.View
import androidx.lifecycle.Observer
import app.core.StartupPopupQueue
import app.core.ReminderCallbacks
import com.torlanix.px.tradesorder.TradesOrderReminderController

class ModeObserver(private val controller: TradesOrderReminderController) : Observer<ReminderState> {
    override fun onChanged(state: ReminderState) {
        (controller.activity as? ReminderCallbacks)?.onReminderModeChanged()
        if (state.mode != ReminderMode.Dismiss && controller.expandView.visibility == View.GONE && controller.collapseView.visibility == View.GONE) {
            (controller.activity as? ReminderCallbacks)?.enqueuePopup(StartupPopupQueue.PopupType.TradesOrder)
        }

        // Non-null only when the activity is a ReminderCallbacks.
        val reminderCallbacks = controller.activity as? ReminderCallbacks
        // Without callbacks the mode is applied only while the controller is resumed; with
        // callbacks only a stopped poll is reported and the mode is not applied here.
        if (reminderCallbacks == null) {
            if (controller.isResumed) {
                controller.applyReminderMode(state.mode)
            }
        } else if (!state.isPolling && reminderCallbacks != null) {
            (controller.activity as? ReminderCallbacks)?.onPollingStopped()
        }
    }
}
