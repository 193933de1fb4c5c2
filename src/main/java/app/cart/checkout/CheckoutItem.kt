package app.cart.checkout

/** A promotion row of the checkout. */
class CheckoutItem(val title: String, val description: String)
