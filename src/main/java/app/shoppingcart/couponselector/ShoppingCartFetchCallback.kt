/*
 * Ends a cart fetch: on update it switches the repo's data manager to the FromJson source, then
 * runs onFinished, so that action already sees the new source; the cart passed in is ignored.
 */
package app.shoppingcart.couponselector

import app.core.common.data.shoppingcart.ShoppingCartDataManager
import app.core.common.data.shoppingcart.ShoppingCartListener
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

internal class ShoppingCartFetchCallback(
    private val repo: ShoppingCartRepo,
    private val onFinished: () -> Unit
) : ShoppingCartListener {
    override fun onShoppingCartUpdated(shoppingCartV4: ShoppingCartV4) {
        repo.shoppingCartDataManager.switchDataSource(ShoppingCartDataManager.DataSource.FromJson)
        onFinished.invoke()
    }

}
