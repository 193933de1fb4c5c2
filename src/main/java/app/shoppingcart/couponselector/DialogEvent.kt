/*
 * Carries the message text for a plain dialog event.
 */
package app.shoppingcart.couponselector

data class DialogEvent(val dialogMessage: String)
