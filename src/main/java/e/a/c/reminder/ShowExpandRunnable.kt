/*
 * Slides the expand view up into place and then starts its endless progress animation. The slide
 * moves the view up by its measured height over 150 ms, which cancels an offset of one height such
 * as ExpandPostRunnable sets. When the slide ends, an animator set fills the progress bar from 0
 * to its max while cycling its tint between two colors, replaces the controller's previous
 * progress animator and clears the animating flag.
 */
package e.a.c.reminder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import app.core.R
import app.core.common.log.ErrorReporter
import com.torlanix.px.tradesorder.TradesOrderReminderController

class ShowExpandRunnable(private val controller: TradesOrderReminderController) : Runnable {
    override fun run() {
        val animateDistance = controller.expandView.measuredHeight.toFloat()
        controller.expandView.animate().translationYBy(-animateDistance).setInterpolator(
            DecelerateInterpolator()
        ).setDuration(150L).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)

                // Visibility is set at the start so the view is drawn during the slide, not only
                // after it.
                controller.expandView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                val ptTradesOrderProcess =
                    controller.expandView.findViewById<ProgressBar>(R.id.trades_order_reminder_expand_process_2)
                val processAnimatorSet = AnimatorSet().apply {
                    interpolator = DecelerateInterpolator()
                    // Both child animators share this 2000 ms duration and decelerating curve, so
                    // each fill pass and each color sweep takes two seconds.
                    duration = 2000L
                    playTogether(ObjectAnimator.ofInt(
                        ptTradesOrderProcess,
                        "progress",
                        0,
                        ptTradesOrderProcess.max
                    ).apply {
                        repeatCount = ValueAnimator.INFINITE
                    },
                        ObjectAnimator.ofArgb(Color.parseColor("#81E6FF"), Color.parseColor("#01B6E3"))
                            .apply {
                                // tints the progress layer of the bar with the animated color
                                try {
                                    // Layer 1 of the bar's layered drawable is taken as its
                                    // clipped progress layer; if the drawable is shaped otherwise
                                    // the cast throws, the error is reported, and the color
                                    // animator runs once without tinting anything.
                                    val drawable = ((ptTradesOrderProcess.progressDrawable as LayerDrawable)
                                        .getDrawable(1) as ClipDrawable)
                                    addUpdateListener(ColorFilterUpdater(this, drawable))
                                    repeatCount = ValueAnimator.INFINITE
                                } catch (e: Exception) {
                                    ErrorReporter.getInstance().recordException(e)
                                }
                            })
                }
                // The last show's endless animation stops first; hiding the view stops this one.
                controller.processAnimator?.cancel()
                controller.processAnimator = processAnimatorSet
                processAnimatorSet.start()
                // The flag is cleared only once the slide has ended, while the endless progress
                // keeps running.
                controller.isAnimating = false
            }
        }).start()
    }

}
