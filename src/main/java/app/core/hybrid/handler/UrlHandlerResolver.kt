package app.core.hybrid.handler

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.core.base.util.navigation.NavigationHelper
import app.core.util.UrlUtils
import app.web.hybrid.UrlHandler
import app.web.hybrid.WebViewFragment

/** Picks what a tapped link does; null lets the page load it in place. */
class UrlHandlerResolver {

    /** The page's screen name. */
    @JvmField
    var screenName: String? = null

    @JvmField
    var forgetPwdState: WebViewFragment.ForgetPwdState? = null

    /** Whether the link carries the LINE share marker, and its text without it. */
    @JvmField
    var markerParser: WebViewFragment.MarkerParser? = null

    /** Whether links to pages the app shows natively open those screens. */
    @JvmField
    var appLinkEnabled: Boolean = true

    fun resolve(activity: Activity?, url: String): UrlHandler? {
        val marker = markerParser
        val scheme = Uri.parse(url).scheme?.lowercase()
        // Order matters: the share marker wins over everything, and the scheme check comes before
        // the login and cart checks, so those only see http(s) links. The scheme is lowercased, so
        // HTTPS counts too.
        return when {
            // a LINE share link: its text goes to the share sheet, where LINE is one of the choices
            marker != null && marker.hasMarker -> UrlHandler { a, _, _, _ ->
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, Uri.decode(marker.strippedText))
                // A null activity shows nothing.
                a?.startActivity(Intent.createChooser(send, null))
            }
            // tel:, mailto:, market:, intent: ... open in the app that handles them
            scheme != "http" && scheme != "https" -> UrlHandler { a, _, _, u -> a?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(u))) }
            // after a password reset, the link back to login closes the page for the login screen below
            forgetPwdState?.isForgetPwdPage == true && UrlUtils.containsPath(url, "/Login") -> UrlHandler { a, _, _, _ -> a?.finish() }
            // Only internal cart links, and only while appLinkEnabled is on. A null activity
            // throws at the !!.
            appLinkEnabled && UrlUtils.isInternalUrl(url) && UrlUtils.containsPath(url, "/V2/ShoppingCart") ->
                UrlHandler { a, _, _, _ -> NavigationHelper.navigateToShoppingCart(a!!) }
            else -> null
        }
    }
}
