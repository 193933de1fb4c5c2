package app.core.base.theme.style

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.core.AppHolder
import app.core.R

/**
 * The shop's theme colours as its CMS sets them ("#RRGGBB" by key: "background", "theme", and the
 * main and sub theme keys of ColorKeys); each falls back to the app's own colour.
 */
class CmsColor private constructor() {

    private val colors = mutableMapOf<String, Int>()

    /** Takes the CMS's colours; a value that is no colour is left out. */
    fun setColors(cmsColors: Map<String, String?>) {
        // Clearing first lets keys the CMS no longer sends fall back to the app's colours.
        colors.clear()
        for ((key, value) in cmsColors) {
            // parseColor throws on null or malformed text such as "#12", and runCatching drops
            // that key instead of failing the whole set.
            runCatching { Color.parseColor(value) }.onSuccess { colors[key] = it }
        }
    }

    fun getColor(key: String): Int? = colors[key]

    fun getBackgroundColor(): Int = colors["background"] ?: color(R.color.cms_background)

    /** The shop's theme colour, or the given one when the shop has none. */
    fun applyTheme(defaultColor: Int): Int = colors["theme"] ?: defaultColor

    fun applyButtonColor(button: View) {
        button.setBackgroundColor(applyTheme(color(R.color.primary)))
    }

    /**
     * Main and sub keys are stored with a prefix; for example, getMainThemeColor("badge", r) reads
     * "main.badge".
     */
    fun getMainThemeColor(key: String, defaultColorRes: Int): Int = colors["main.$key"] ?: color(defaultColorRes)

    fun getSubThemeColor(key: String, defaultColorRes: Int): Int = colors["sub.$key"] ?: color(defaultColorRes)

    private fun color(res: Int) = ContextCompat.getColor(AppHolder.getAppContext(), res)

    companion object {
        private val instance = CmsColor()

        @JvmStatic
        fun getInstance(): CmsColor = instance
    }
}
