/*
 * Turns a link into a DeepLinkAction. route reads the screen name and a numeric id from the link's
 * segments. Screens that are fragments go into IdRes.content_frame through FragmentNavigation. The
 * cart, sale page and web pages run their own actions. Any other name falls back to
 * CollectionUtils.parseLink on the whole link. navigate only hands the login request to
 * NavigationHelper.
 */
package app.core.common.util.navigation

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.core.IdRes
import app.core.OrderBy
import app.web.hybrid.AboutShopFragment
import app.web.hybrid.ContactWebFragment
import app.web.hybrid.FanPageFragment
import com.torlanix.px.salepagelist.PxSalePageListMainFragment
import com.torlanix.web.WebViewContentActivity
import e.a.servicedescription.ServiceDescriptionFragment
import app.core.base.util.navigation.NavigationHelper
import app.core.deeplink.DeepLinkAction
import app.core.home.HomeFragment
import app.core.trace.TraceFragment
import app.core.util.CollectionUtils
import brivanor.viewmodel.BrivaNorFragment

/** The app's router: internal links to the app's screens. */
object Navigator {

    /** The screen of an internal link; a link with no screen of its own opens as a web page. */
    @JvmStatic
    fun route(uri: Uri): DeepLinkAction {
        val segments = ((if (uri.scheme == "torlanix") listOfNotNull(uri.host) else emptyList()) + uri.pathSegments).map { it.lowercase() }
        // The second segment as a number, or 0 when it is missing or not a number: "category/abc"
        // gives 0.
        val id = segments.getOrNull(1)?.toIntOrNull() ?: 0
        // Cases that return an action leave the when at once; only the fragment cases reach the
        // wrapping below.
        val screen: Fragment? = when (segments.getOrNull(0)) {
            // A link with no segments at all opens the home screen.
            null, "home" -> HomeFragment()
            "trace" -> TraceFragment()
            "memberzone" -> BrivaNorFragment()
            "servicedescription" -> ServiceDescriptionFragment()
            "category" -> PxSalePageListMainFragment.newInstance(id, OrderBy.values().firstOrNull { it.value == uri.getQueryParameter("orderBy") } ?: OrderBy.Curator)
            "shoppingcart" -> return DeepLinkAction { NavigationHelper.navigateToShoppingCart(it) }
            "salepage" -> return DeepLinkAction { CollectionUtils.openSalePage(it, id) }
            "aboutshop" -> return DeepLinkAction { WebViewContentActivity.open(it, null, AboutShopFragment::class.java) }
            "fanpage" -> return DeepLinkAction { WebViewContentActivity.open(it, uri.getQueryParameter("url"), FanPageFragment::class.java) }
            "contact" -> return DeepLinkAction { WebViewContentActivity.open(it, uri.getQueryParameter("url"), ContactWebFragment::class.java) }
            else -> null
        }
        // A null screen (the else case) means no fragment was built, so the full link text goes to
        // parseLink instead.
        return screen?.let { FragmentNavigation().apply { fragment = it; containerId = IdRes.content_frame } }
            ?: CollectionUtils.parseLink(uri.toString())
    }

    /** Opens the login page; returnUrl, when not empty, is where the page goes after login. */
    @JvmStatic
    fun navigate(activity: Activity, args: Bundle?, returnUrl: String?, requestCode: Int?) =
        NavigationHelper.navigateToLogin(activity, args, returnUrl, requestCode)
}
