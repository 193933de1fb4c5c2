/*
 * Writes each delivery time the observed LiveData emits into the delivery-time text view of the
 * controller's expand view, looking that view up again on every change.
 */
package e.a.c.reminder

import android.widget.TextView
import androidx.lifecycle.Observer
import app.core.R
import com.torlanix.px.tradesorder.TradesOrderReminderController

class DeliveryTimeObserver(private val controller: TradesOrderReminderController) : Observer<CharSequence> {
    override fun onChanged(deliveryTime: CharSequence) {
        controller.expandView.findViewById<TextView>(R.id.trades_order_reminder_delivery_time).text = deliveryTime
    }
}
