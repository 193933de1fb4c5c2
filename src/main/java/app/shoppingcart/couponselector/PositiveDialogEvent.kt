/*
 * Pairs dialog text with the action to run on its positive choice.
 */
package app.shoppingcart.couponselector

data class PositiveDialogEvent(
    val dialogMessage: String,
    val positiveAction: () -> Unit,
)
