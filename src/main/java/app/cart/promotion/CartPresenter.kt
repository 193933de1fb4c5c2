package app.cart.promotion

import android.content.Context
import app.core.common.data.cart.CartListItem
import java.math.BigDecimal

/** Joins the cart list's rows (viewModel.items) and the cart screen that shows them (cartView). */
class CartPresenter(val cartView: CartView) {
    val viewModel = CartViewModel()

    /**
     * Holds the rows the screen shows. The list is mutable so that it is filled in place.
     */
    class CartViewModel {
        val items: MutableList<CartListItem> = mutableListOf()
    }

    interface CartView {
        fun showItems(items: List<CartListItem>)
        fun refreshView()
        /**
         * May return null, so callers must handle a screen with no context.
         */
        fun getContext(): Context?
        fun showUnReachPurchaseExtraAmount(amount: BigDecimal)
    }
}
