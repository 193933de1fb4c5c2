/*
 * Carries the message text for a one-off toast event.
 */
package app.shoppingcart.couponselector

data class ToastEvent(val toastMessage: String)
