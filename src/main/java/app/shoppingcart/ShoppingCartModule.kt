package app.shoppingcart

import app.core.common.data.shoppingcart.ShoppingCartDataManager
import app.shoppingcart.dependency.ShoppingCartDependency

/** The shopping cart's screens share what its dependency holds: one cart data manager for the app. */
class ShoppingCartModule private constructor() {
    /**
     * Typed Any, but the cart activity casts it to ShoppingCartDependency, so a replacement must
     * stay that type.
     */
    var dependency: Any = ShoppingCartDependency(ShoppingCartDataManager())

    companion object {
        private val instance = ShoppingCartModule()

        @JvmStatic
        fun getInstance(): ShoppingCartModule = instance
    }
}
