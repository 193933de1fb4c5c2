package app.core.util

import android.net.Uri
import app.core.base.data.session.UserSession

object UrlUtils {

    /** A page of the shop's own servers (ServerConfig's main and shop domains or their sub-domains). */
    @JvmStatic
    fun isInternalUrl(url: String?): Boolean {
        // A null URL or one with no host gives false; the host is compared in lower case.
        val host = url?.let { Uri.parse(it).host }?.lowercase() ?: return false
        return listOf(UserSession.getMainDomain(), UserSession.getShopDomain())
            .any { it.isNotEmpty() && (host == it.lowercase() || host.endsWith("." + it.lowercase())) }
    }

    /** The URL's path holds the given path, in any case. */
    @JvmStatic
    fun containsPath(url: String, path: String): Boolean = Uri.parse(url).path?.contains(path, ignoreCase = true) == true
}
