/*
 * Finishes a collapse animation: once the animator ends, the collapse view is removed from layout,
 * the controller's animating flag is cleared and the supplied callback runs.
 */
package e.a.c.reminder

import android.animation.Animator
import android.view.View
import com.torlanix.px.tradesorder.TradesOrderReminderController

class CollapseAnimatorListener(private val controller: TradesOrderReminderController, private val onHidden: () -> Unit) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        controller.collapseView.visibility = View.GONE
        controller.isAnimating = false
        onHidden()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
