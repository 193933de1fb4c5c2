package app.core.link

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.core.common.util.navigation.Navigator
import app.core.config.ServerConfig
import app.core.util.CollectionUtils
import app.core.util.UrlUtils

/** Tells the app's own links from others and opens them. */
class DeepLinkResolver(private val activity: FragmentActivity) {

    enum class LinkType(val path: String) { RetailStore("retailstore") }

    /**
     * Relies on the shop URL ending with a slash before "retailstore".
     */
    fun getLink(type: LinkType): String = ServerConfig.getShopUrl() + type.path

    /** The app's scheme, and the shop's and main sites, are internal. */
    fun isInternal(link: String): Boolean = parse(link).scheme == "torlanix" || UrlUtils.isInternalUrl(link)

    /**
     * Uri.parse doesn't validate, so a malformed link still parses.
     */
    fun parse(link: String): Uri = Uri.parse(link)

    fun open(link: String) {
        // Internal links go through Navigator.route, which itself hands unmatched paths to
        // parseLink. Other links go straight to parseLink.
        if (isInternal(link)) Navigator.route(parse(link)).execute(activity)
        else CollectionUtils.parseLink(link).execute(activity)
    }
}
