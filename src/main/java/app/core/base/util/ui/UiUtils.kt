package app.core.base.util.ui

import android.util.DisplayMetrics
import android.util.TypedValue
import app.core.event.MutableEvent

/**
 * For example, 8 dp at density 2.0 gives 16 px.
 */
fun dpToPx(dp: Float, displayMetrics: DisplayMetrics): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)

/** Posts an event that carries nothing but its kind. */
inline fun <reified T : Any> MutableEvent<T>.postEvent() = postValue(T::class.java.getDeclaredConstructor().newInstance())
