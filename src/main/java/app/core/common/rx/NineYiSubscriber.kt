package app.core.common.rx

import android.util.Log
import io.reactivex.subscribers.DisposableSubscriber

/**
 * A subscriber that only needs onNext; a failure is logged unless onError is overridden.
 */
abstract class NineYiSubscriber<T> : DisposableSubscriber<T>() {
    /**
     * Logs the failure as a warning instead of letting it escape; override to react.
     */
    override fun onError(e: Throwable) {
        Log.w("NineYiSubscriber", e)
    }

    override fun onComplete() {
    }
}
