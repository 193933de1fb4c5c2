/*
 * Hides the expand view by sliding it down by its measured height over 150 ms, then removes it
 * from layout, stops the progress animator, clears the animating flag and runs the callback.
 */
package e.a.c.reminder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.torlanix.px.tradesorder.TradesOrderReminderController

class ExpandHideRunnable(private val controller: TradesOrderReminderController, private val onHidden: () -> Unit) :
    Runnable {
    override fun run() {
        val animateDistance = controller.expandView.measuredHeight.toFloat()
        controller.expandView.animate().translationYBy(animateDistance).setInterpolator(
            AccelerateInterpolator()
        ).setDuration(150L).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                controller.expandView.visibility = View.GONE
                // The progress animation repeats forever, so without this cancel it would keep
                // running on a view that is gone.
                controller.processAnimator?.cancel()
                controller.isAnimating = false
                onHidden()
            }
        }).start()
    }
}
