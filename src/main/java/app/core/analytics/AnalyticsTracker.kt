/*
 * Records analytics calls as pipe-joined strings in a shared in-memory list and in the debug log.
 * Each public method only picks an event tag and the order of the fields.
 */
package app.core.analytics

import android.util.Log

/**
 * The analytics events the app sends, kept as a log (newest last) in place of an analytics service.
 */
object AnalyticsTracker {

    /**
     * Writes go through synchronized(events), so readers of this public list need the same lock to
     * see a consistent list.
     */
    @JvmStatic
    val events: MutableList<String> = mutableListOf()

    private fun log(vararg parts: Any?) {
        // Null parts become empty fields: log("fa_screen", "Home", null, "7", false) gives
        // "fa_screen|Home||7|false".
        val event = parts.joinToString("|") { it?.toString() ?: "" }
        synchronized(events) { events.add(event) }
        Log.d("AnalyticsTracker", event)
    }

    @JvmStatic
    fun sendGaScreenName(screenName: String) = log("ga_screen", screenName)

    /**
     * Gives the same output as sendGaScreenName.
     */
    @JvmStatic
    fun sendGaScreen(screenName: String) = log("ga_screen", screenName)

    @JvmStatic
    fun sendFaScreenView(screenName: String, title: String?, id: String?, isFromPush: Boolean) =
        log("fa_screen", screenName, title, id, isFromPush)

    @JvmStatic
    fun sendFaScreen(screenName: String, title: String?, id: String?, isFromPush: Boolean) =
        log("fa_screen", screenName, title, id, isFromPush)

    @JvmStatic
    fun sendScreenView(screenName: String, title: String?, id: String?, isFromPush: Boolean) =
        log("fa_screen", screenName, title, id, isFromPush)

    @JvmStatic
    fun sendEvent(category: String, label: String?, action: String?, viewFrom: String?, value: String?, extra: String?) =
        log("event", category, label, action, viewFrom, value, extra)

    /**
     * Unlike sendEvent, this method puts action before label, so the two methods log those fields
     * in swapped positions.
     */
    @JvmStatic
    fun trackEvent(category: String, action: String?, label: String?, value: String?) =
        log("event", category, action, label, value)

    @JvmStatic
    fun trackItemClick(item: String, id: String?, title: String?, viewFrom: String?, value: String?, extra: String?) =
        log("item_click", item, id, title, viewFrom, value, extra)
}
