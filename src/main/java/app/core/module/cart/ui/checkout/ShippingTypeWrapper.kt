package app.core.module.cart.ui.checkout

import com.torlanix.data.model.shoppingcart.v4.CheckoutShippingTypeGroup

/** A shipping type of the checkout's shipping list. */
class ShippingTypeWrapper(val displayShippingType: CheckoutShippingTypeGroup)
