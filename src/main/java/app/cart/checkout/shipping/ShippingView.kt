package app.cart.checkout.shipping

import app.core.module.cart.ui.checkout.ShippingTypeWrapper

/** The checkout's shipping section. */
interface ShippingView

/** A shipping row's radio button was tapped. */
fun interface OnCheckRadioClickListener {
    /**
     * Gets the tapped row's wrapper, so the listener knows which shipping type was picked.
     */
    fun onCheckRadioClick(wrapper: ShippingTypeWrapper)
}
