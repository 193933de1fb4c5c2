/*
 * A no-argument callback that asks the controller to show the collapse view when invoked.
 */
package e.a.c.reminder

import com.torlanix.px.tradesorder.TradesOrderReminderController

class HideExpandCallback(private val controller: TradesOrderReminderController) : () -> Unit{
    override fun invoke() {
        controller.showCollapseView()
    }
}
