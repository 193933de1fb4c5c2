/*
 * Parks the expand view one full measured height below its resting place, the start point for a
 * slide-in.
 */
package e.a.c.reminder

import com.torlanix.px.tradesorder.TradesOrderReminderController

class ExpandPostRunnable(private val controller: TradesOrderReminderController) : Runnable{
    override fun run() {
        controller.expandView.translationY = controller.expandView.measuredHeight.toFloat()
    }
}
