/*
 * Adapts a Kotlin lambda to ShoppingCartListener, handing it each updated ShoppingCartV4.
 */
package app.shoppingcart.couponselector

import app.core.common.data.shoppingcart.ShoppingCartListener
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

internal class ShoppingCartUpdateListener(private val callback: (ShoppingCartV4) -> Unit) :
    ShoppingCartListener {
    override fun onShoppingCartUpdated(shoppingCartV4: ShoppingCartV4) {
        callback(shoppingCartV4)
    }
}
