/*
 * Updates the expand view from each ReminderViewState: a final status shows its description and
 * turns the collapse button into a close button that dismisses the reminder, while any other
 * status shows the progress group and makes the button collapse the reminder.
 */
package e.a.c.reminder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import app.core.R
import com.torlanix.base.views.custom.IconTextView
import com.torlanix.px.tradesorder.TradesOrderReminderController

class StatusObserver(private val controller: TradesOrderReminderController) : Observer<ReminderViewState> {
    override fun onChanged(status: ReminderViewState) {
        val txtStatusDescription =
            controller.expandView.findViewById<TextView>(R.id.trades_order_reminder_expand_status_description)
        val processGroup = controller.expandView.findViewById<Group>(R.id.trades_order_reminder_expand_process_group)
        val collapseBtn = controller.expandView.findViewById<IconTextView>(R.id.trades_order_reminder_collapse_btn)

        if (status.isFinalStatus) {
            processGroup.visibility = View.GONE
            txtStatusDescription.visibility = View.VISIBLE
            txtStatusDescription.text = status.tradesOrderDescription
            collapseBtn.text = controller.activity.getString(R.string.icon_common_close)
            // Listeners are replaced on each change, so the button acts on the latest status only.
            collapseBtn.setOnClickListener {
                controller.dismissReminder()
            }
        } else {
            processGroup.visibility = View.VISIBLE
            txtStatusDescription.visibility = View.GONE
            collapseBtn.text = controller.activity.getString(R.string.icon_common_top)
            collapseBtn.setOnClickListener {
                controller.collapse()
            }
        }

        // The description opens customer service only when allowed; otherwise its listener is
        // removed so one set for an earlier status cannot fire.
        if (status.canGoToCustomerService) {
            txtStatusDescription.setOnClickListener {
                controller.goToCustomerService()
            }
        } else {
            txtStatusDescription.setOnClickListener(null)
        }
    }
}
