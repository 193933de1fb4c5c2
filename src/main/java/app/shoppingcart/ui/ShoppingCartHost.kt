package app.shoppingcart.ui

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/** The activity that hosts the shopping cart's screens; the coupon selector hands it each cart it fetches. */
interface ShoppingCartHost {
    /**
     * Called with each cart the coupon selector's repo fetches, before its listener runs.
     */
    fun showShoppingCart(cart: ShoppingCartV4)
}
