package app.extras.rx.helper

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A null flowable throws IllegalStateException with name as its message, before any subscription.
 */
object RxHelper {
    /** Runs the call on the IO scheduler and delivers on the main thread; name tells a null source. */
    @JvmStatic
    fun <T> applySchedulers(flowable: Flowable<T>?, name: String): Flowable<T> =
        checkNotNull(flowable) { name }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
