package app.shoppingcart.couponselector

/**
 * Carries the text of a single toast.
 */
internal data class ToastEvent(val toastMessage: String)
