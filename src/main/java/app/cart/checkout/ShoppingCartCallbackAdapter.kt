/*
 * Adapts a lambda to ShoppingCartCallback, passing each loaded ShoppingCartV4 straight to it
 * without filtering or changing it.
 */
package app.cart.checkout

import app.core.common.data.cart.ShoppingCartCallback
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

class ShoppingCartCallbackAdapter(val callback: (ShoppingCartV4) -> Unit) : ShoppingCartCallback {
    override fun onCartLoaded(shoppingCartV4: ShoppingCartV4) {
        callback(shoppingCartV4)
    }
}
