package app.core.common.util.display

import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import app.extras.rx.helper.RxHelper
import io.reactivex.Flowable

object CartPriceUtils {
    @JvmStatic
    fun toPixels(dp: Int, displayMetrics: DisplayMetrics): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics)

    @JvmStatic
    fun dpToPx(dp: Float, displayMetrics: DisplayMetrics): Int =
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics))

    @JvmStatic
    fun <T> applySchedulers(flowable: Flowable<T>): Flowable<T> = RxHelper.applySchedulers(flowable, "flowable")

    /**
     * Retries a failed call up to retries times; the last failure goes to onError, or to the log
     * when there is none.
     */
    @JvmStatic
    fun <T> withErrorHandling(flowable: Flowable<T>, onError: ((Throwable) -> Unit)?, retries: Int): Flowable<T> =
        flowable.retry(retries.toLong()).doOnError { onError?.invoke(it) ?: Log.w("CartPriceUtils", it) }
}
