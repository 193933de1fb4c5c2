/*
 * A single-method callback, usable as a lambda, given the updated cart.
 */
package app.core.common.data.shoppingcart

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

fun interface ShoppingCartListener {
    fun onShoppingCartUpdated(shoppingCartV4: ShoppingCartV4)
}
