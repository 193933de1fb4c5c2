package app.core.base.util.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.core.config.ServerConfig
import app.shoppingcart.ui.ShoppingCartActivity
import com.torlanix.web.WebViewContentActivity

/** Opens the app's pages that callers name by what they show. */
object NavigationHelper {

    @JvmStatic
    fun navigateToShoppingCart(context: Context) {
        context.startActivity(Intent(context, ShoppingCartActivity::class.java))
    }

    /** The login page; returnUrl, when not empty, is where the page goes after login. */
    @JvmStatic
    @JvmOverloads
    fun navigateToLogin(context: Context, args: Bundle?, returnUrl: String?, requestCode: Int? = null) =
        WebViewContentActivity.open(context, memberPageUrl("V2/Login/Index", returnUrl), extras = args, requestCode = requestCode)

    /** The join member page; returnUrl, when not empty, is where the page goes after joining. */
    @JvmStatic
    fun navigateToJoinMember(activity: Activity, args: Bundle?, returnUrl: String?, requestCode: Int?) =
        WebViewContentActivity.open(activity, memberPageUrl("V2/Member/Join", returnUrl), extras = args, requestCode = requestCode)

    private fun memberPageUrl(path: String, returnUrl: String?): String {
        // The shop URL is joined straight to the path, so it must end in "/" to give
        // ".../V2/Login/Index".
        val builder = Uri.parse(ServerConfig.getShopUrl() + path).buildUpon()
        // appendQueryParameter encodes returnUrl, so its own "?" and "&" stay inside one value.
        if (!returnUrl.isNullOrEmpty()) builder.appendQueryParameter("returnUrl", returnUrl)
        return builder.build().toString()
    }
}
