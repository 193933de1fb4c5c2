package app.core.base.util.ui

import android.util.DisplayMetrics
import android.util.TypedValue

fun dpToPx(dp: Float, displayMetrics: DisplayMetrics): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)
