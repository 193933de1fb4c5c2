package app.core.hybrid.handler

import android.app.Activity
import android.webkit.WebView
import app.web.hybrid.UrlHandler
import app.web.hybrid.WebPageHost

/** Loads the link in the same page. */
class DefaultUrlHandler : UrlHandler {
    /**
     * Ignores the activity and host and loads into the tapped page's view.
     */
    override fun handle(activity: Activity?, host: WebPageHost, view: WebView, url: String) = view.loadUrl(url)
}
