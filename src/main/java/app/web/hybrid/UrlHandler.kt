package app.web.hybrid

import android.app.Activity
import android.webkit.WebView

/** What a tapped link on a web page does instead of loading in place. */
fun interface UrlHandler {
    /**
     * activity may be null; a handler must cope without one.
     */
    fun handle(activity: Activity?, host: WebPageHost, view: WebView, url: String)
}
