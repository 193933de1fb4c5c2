/*
 * A no-argument callback for a failure.
 */
package app.core.module.cart.callback

interface ErrorCallback {
    fun onError()
}
