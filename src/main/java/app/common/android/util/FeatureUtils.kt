package app.common.android.util

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.webkit.WebView
import app.core.base.data.session.UserSession
import app.core.common.config.feature.FeatureType
import app.core.common.util.ItemPredicate

object FeatureUtils {

    /** The shop's trades order reminder switch. */
    @JvmStatic
    fun isTradesOrderReminderEnabled(): Boolean = UserSession.isEnabled(FeatureType.TradesOrderReminder)

    @JvmStatic
    fun isForceLogoutEnabled(): Boolean = UserSession.isEnabled(FeatureType.ForceLogout)

    @JvmStatic
    fun logError(e: Throwable) {
        // Everything is logged under the tag FeatureUtils.
        Log.e("FeatureUtils", "error", e)
    }

    @JvmStatic
    fun logException(e: Exception) = logError(e)

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String): Boolean = try {
        // A null context gives false. A package the system does not know throws
        // NameNotFoundException, which also gives false.
        context?.packageManager?.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The first item the predicate accepts, or null. */
    @JvmStatic
    fun <T> findProfile(items: List<T>, predicate: ItemPredicate): T? = items.firstOrNull { predicate.evaluate(it) }

    /** Looks the view up when first used. */
    @JvmStatic
    fun bindView(view: View, id: Int): Lazy<View> = lazy { view.findViewById<View>(id) }

    /** The app's WebView settings beside the page's own: a user agent that names the app. */
    @JvmStatic
    fun applyWebViewDefaults(webView: WebView) {
        val settings = webView.settings
        // Appends to the existing agent, and a null agent counts as empty. Calling this twice on
        // one WebView appends the suffix twice.
        settings.userAgentString = settings.userAgentString.orEmpty() + " TorlanixApp/" + UserSession.appVersion
    }
}
