/*
 * Recolors a clip drawable on every animation frame, tinting it with the animator's current color
 * value.
 */
package e.a.c.reminder

import android.animation.ValueAnimator
import android.graphics.drawable.ClipDrawable
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

class ColorFilterUpdater(private val animator: ValueAnimator, private val drawable: ClipDrawable) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // SRC_IN keeps the drawable's shape but paints it in the color, and the animated value
        // must be an Int, as an ofArgb animator yields.
        drawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            animator.animatedValue as Int,
            BlendModeCompat.SRC_IN
        )
    }
}
