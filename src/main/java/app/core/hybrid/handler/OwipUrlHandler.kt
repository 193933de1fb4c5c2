package app.core.hybrid.handler

import android.app.Activity
import android.webkit.WebView
import app.web.hybrid.UrlHandler
import app.web.hybrid.WebPageHost
import com.torlanix.web.WebViewContentActivity

/** Opens the link in a new in-app web page; this page stays as it is. */
class OwipUrlHandler : UrlHandler {
    /**
     * Needs an activity: a null one throws at the !!.
     */
    override fun handle(activity: Activity?, host: WebPageHost, view: WebView, url: String) =
        WebViewContentActivity.open(activity!!, url)
}
