/*
 * Receives the shopping cart once it has loaded.
 */
package app.core.common.data.cart

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

interface ShoppingCartCallback {
    fun onCartLoaded(shoppingCartV4: ShoppingCartV4)
}
