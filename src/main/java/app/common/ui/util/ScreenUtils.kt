/*
 * Converts dp to pixels using the system's display metrics, not an activity's.
 */
package app.common.ui.util

import android.content.res.Resources
import app.core.base.util.ui.dpToPx as dipToPixels

object ScreenUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Float = dipToPixels(dp.toFloat(), Resources.getSystem().displayMetrics)
}
