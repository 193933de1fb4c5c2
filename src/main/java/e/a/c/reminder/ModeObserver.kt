package e.a.c.reminder

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.core.StartupPopupQueue
import app.core.ReminderCallbacks
import com.torlanix.px.tradesorder.TradesOrderReminderController

class ModeObserver(private val controller: TradesOrderReminderController) : Observer<ReminderState> {
    override fun onChanged(remindMode: ReminderState) {
        (controller.activity as? ReminderCallbacks)?.onReminderModeChanged()
        // The popup is queued only when neither view is showing and the mode is not Dismiss.
        if (remindMode.mode != ReminderMode.Dismiss && controller.expandView.visibility == View.GONE && controller.collapseView.visibility == View.GONE) {
            (controller.activity as? ReminderCallbacks)?.enqueuePopup(StartupPopupQueue.PopupType.TradesOrder)
        }

        // Non-null only when the activity is both a ReminderCallbacks and a FragmentActivity.
        val remindNotifyActivity: FragmentActivity? = controller.activity as? ReminderCallbacks as? FragmentActivity
        // Without such an activity the mode is applied directly, and only while resumed. With one,
        // only stopped polling is reported.
        if (remindNotifyActivity == null) {
            if (controller.isResumed) {
                controller.applyReminderMode(remindMode.mode)
            }
        } else if (!remindMode.isPolling && remindNotifyActivity != null) {
            (controller.activity as? ReminderCallbacks)?.onPollingStopped()
        }
    }
}
