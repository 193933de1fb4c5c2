/*
 * Adapts a Kotlin lambda to ErrorCallback, running it on each onError.
 */
package app.shoppingcart.couponselector

import app.core.module.cart.callback.ErrorCallback

internal class ErrorCallbackAdapter(private val action: () -> Unit) : ErrorCallback {

    override fun onError() {
        action()
    }
}
