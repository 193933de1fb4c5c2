package app.core.common.util.display

import android.util.DisplayMetrics
import android.util.TypedValue

object CartPriceUtils {
    @JvmStatic
    fun toPixels(dp: Int, displayMetrics: DisplayMetrics): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics)

    @JvmStatic
    fun dpToPx(dp: Float, displayMetrics: DisplayMetrics): Int =
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics))
}
