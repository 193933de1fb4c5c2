package app.cart.checkout.shipping

/**
 * Value holder pairing a shipping id with show and oversea flags.
 */
data class ShippingWeightProfile(val isShow: Boolean, val shippingId: Int, val isOversea: Boolean)
