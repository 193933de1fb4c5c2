package app.core.base.theme.style

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Paints views in the shop's theme colours.
 */
object ThemeViewUtils {

    /** The drawable tinted with checkedColor when checked and with normalColor otherwise. */
    @JvmStatic
    fun createStateDrawable(context: Context, drawableRes: Int, normalColor: Int, checkedColor: Int): Drawable {
        // mutate() gives each copy its own state, so tinting one copy leaves the other and the
        // shared drawable untouched.
        fun tinted(color: Int) = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes)!!.mutate()).also {
            DrawableCompat.setTint(it, color)
        }
        return StateListDrawable().apply {
            // A state list uses the first state that matches, so checked must come before the
            // empty catch-all.
            addState(intArrayOf(android.R.attr.state_checked), tinted(checkedColor))
            addState(intArrayOf(), tinted(normalColor))
        }
    }

    /** A small round count badge in white text. */
    @JvmStatic
    fun configViewAsItemBadge(badge: TextView?) {
        badge ?: return
        badge.gravity = Gravity.CENTER
        // Opaque white in ARGB.
        badge.setTextColor(0xFFFFFFFF.toInt())
        // The float setter takes sp.
        badge.textSize = 10f
    }

    /** A rounded background of the colour, pressedColor while pressed. */
    @JvmStatic
    fun configBackground(view: View?, color: Int, pressedColor: Int) {
        view ?: return
        // A 100 px radius fully rounds the ends of views up to 200 px tall.
        fun shape(c: Int) = GradientDrawable().apply { cornerRadius = 100f; setColor(c) }
        view.background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), shape(pressedColor))
            addState(intArrayOf(), shape(color))
        }
    }
}
