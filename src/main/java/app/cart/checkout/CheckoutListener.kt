/*
 * Callbacks a checkout screen raises for its lifecycle, data loading and retry, and for shipping,
 * payment and item selection by position.
 */
package app.cart.checkout

import app.core.module.cart.ui.CheckoutDataSource

interface CheckoutListener {
    fun onCheckoutStart()
    fun onShippingChanged(position: Int)
    fun onRefresh()
    fun onCheckoutEnd()
    fun onPaymentChanged(position: Int)
    fun onItemSelected(position: Int)
    fun onDataLoaded(data: CheckoutDataSource)
    fun onRetry()
}
