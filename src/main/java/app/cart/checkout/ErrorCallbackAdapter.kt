/*
 * Adapts a no-argument lambda to ErrorCallback, running it on each onError.
 */
package app.cart.checkout

import app.core.module.cart.callback.ErrorCallback

class ErrorCallbackAdapter(val action: () -> Unit) : ErrorCallback {
    override fun onError() {
        action()
    }
}
