package app.core.base.util.navigation

import android.content.Context
import android.content.Intent
import app.shoppingcart.ui.ShoppingCartActivity

/** Opens the app's pages that callers name by what they show. */
object NavigationHelper {

    @JvmStatic
    fun navigateToLogin(context: Context, url: String?, extras: android.os.Bundle?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(app.core.config.ServerConfig.getShopUrl() + "v2/login")))
    }

    @JvmStatic
    fun navigateToShoppingCart(context: Context) {
        context.startActivity(Intent(context, ShoppingCartActivity::class.java))
    }
}
