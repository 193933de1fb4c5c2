package app.web.hybrid

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.core.base.data.session.UserSession

/** window.Android on the app's web pages: the page can ask which app version shows it. */
class JsBridge(val webView: WebView) {

    /**
     * Runs on a WebView thread, not the main thread.
     */
    @JavascriptInterface
    fun getAppVersion(): String = UserSession.appVersion
}
