package app.common.ui.util

import android.content.res.Resources
import android.util.TypedValue

object ScreenUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)
}
