package app.core.util

import android.app.Activity
import android.content.Context
import android.webkit.CookieManager
import app.core.deeplink.DeepLinkAction
import app.core.config.ServerConfig
import com.torlanix.web.WebViewContentActivity

/**
 * Small helpers the screens share.
 */
class CollectionUtils {

    companion object {
        /**
         * One shared instance for callers that use getInstance.
         */
        private val instance = CollectionUtils()

        @JvmStatic
        fun getInstance(): CollectionUtils = instance

        @JvmStatic
        fun isTrue(value: Boolean?): Boolean = value == true

        @JvmStatic
        fun finishActivity(activity: Activity?) {
            activity?.finish()
        }

        /** Sets a cookie that the app's web pages send to the given site. */
        @JvmStatic
        fun setCookie(url: String, name: String, value: String, domain: String, path: String, context: Context?) {
            // For example, "sid", "x1", "example.com" and "/" make "sid=x1; domain=example.com;
            // path=/". The value goes in as given, so it must not hold ';'.
            CookieManager.getInstance().setCookie(url, "$name=$value; domain=$domain; path=$path")
        }

        /** A link that is not the app's own opens as a web page. */
        @JvmStatic
        fun parseLink(link: String): DeepLinkAction = DeepLinkAction { activity ->
            WebViewContentActivity.open(activity, link)
        }

        /** The sale page's web page. */
        @JvmStatic
        fun openSalePage(activity: Activity?, salePageId: Int) {
            // A null activity does nothing.
            activity ?: return
            // For example, id 123 gives the shop URL followed by "SalePage/Index/123".
            WebViewContentActivity.open(activity, ServerConfig.getShopUrl() + "SalePage/Index/$salePageId")
        }
    }

    /** The shop's page on receiving orders (section 3 of the shop introduction). */
    fun open(activity: Activity?) {
        activity ?: return
        // The format takes the shop id, then 3; the URL suffix is appended after it.
        WebViewContentActivity.open(activity, String.format(ServerConfig.getAboutShopUrlFormat(), ServerConfig.shopConfig.shopId, 3) + ServerConfig.getUrlSuffix())
    }
}
