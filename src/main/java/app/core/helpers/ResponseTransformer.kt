package app.core.helpers

import app.extras.rx.helper.RxHelper
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * Runs an API response on the IO scheduler and delivers it on the main thread.
 */
class ResponseTransformer<T> : FlowableTransformer<T, T> {
    /**
     * The same call as CartPriceUtils.applySchedulers, with its own label.
     */
    override fun apply(upstream: Flowable<T>): Publisher<T> = RxHelper.applySchedulers(upstream, "upstream")
}
