package app.web.hybrid

import android.net.Uri
import app.core.util.UrlUtils

object WebUrlUtils {

    /** The shop's own pages show their app layout (no site header) unless the link names a layout. */
    @JvmStatic
    fun shouldUseAppLayout(url: String): Boolean =
        UrlUtils.isInternalUrl(url) && Uri.parse(url).getQueryParameter("layout") == null

    /**
     * Encodes the value and adds it even if the key exists, e.g. a?x=1 with x, 2 gives a?x=1&x=2.
     */
    @JvmStatic
    fun appendQueryParameter(url: String, key: String, value: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString()

    /** A link that asks to open in a new in-app web page ("owip": open with in-app page), e.g. ...?owip=1. */
    @JvmStatic
    fun isOwipUrl(url: String): Boolean = Uri.parse(url).run { isHierarchical && getQueryParameter("owip") != null }
}
