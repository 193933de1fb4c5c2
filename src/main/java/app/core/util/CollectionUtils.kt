package app.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.config.ServerConfig
import android.webkit.CookieManager

/**
 * Small helpers the screens share.
 */
class CollectionUtils {

    companion object {
        private val instance = CollectionUtils()

        @JvmStatic
        fun getInstance(): CollectionUtils = instance

        @JvmStatic
        fun isTrue(value: Boolean?): Boolean = value == true

        @JvmStatic
        fun finishActivity(activity: Activity?) {
            activity?.finish()
        }

        @JvmStatic
        fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

        /** Sets a cookie that the app's web pages send to the given site. */
        @JvmStatic
        fun setCookie(url: String, name: String, value: String, domain: String, path: String, context: Context?) {
            CookieManager.getInstance().setCookie(url, "$name=$value; domain=$domain; path=$path")
        }

        /** Opens the sale page (a web page of the shop's site). */
        @JvmStatic
        fun openSalePage(activity: Activity?, salePageId: Int) {
            activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ServerConfig.getShopUrl() + "SalePage/Index/$salePageId")))
        }
    }
}
