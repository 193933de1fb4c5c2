package app.shoppingcart.couponselector

/**
 * A dialog that only shows a message.
 */
internal data class DialogEvent(val dialogMessage: String)
