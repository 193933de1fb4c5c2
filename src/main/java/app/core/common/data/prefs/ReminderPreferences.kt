package app.core.common.data.prefs

import android.content.Context
import android.content.SharedPreferences
import app.core.base.data.session.UserSession
import app.core.common.config.feature.FeatureType

/**
 * The member's reminder and retail store choices on this device. The r_ values are those of the
 * trades order the member dismissed, so it stays dismissed.
 */
class ReminderPreferences private constructor(private val prefs: SharedPreferences) {

    /**
     * Missing keys read as "". apply() writes in the background.
     */
    var r_tradesOrderGroupCode: String
        get() = prefs.getString("r_tradesOrderGroupCode", "") ?: ""
        set(value) = prefs.edit().putString("r_tradesOrderGroupCode", value).apply()

    var r_deliveryAddress: String
        get() = prefs.getString("r_deliveryAddress", "") ?: ""
        set(value) = prefs.edit().putString("r_deliveryAddress", value).apply()

    var r_deliveryTime: String
        get() = prefs.getString("r_deliveryTime", "") ?: ""
        set(value) = prefs.edit().putString("r_deliveryTime", value).apply()

    /** Whether the retail store page and its ad may open at start; the shop's retail store switch until set. */
    var adEnabled: Boolean
        get() = prefs.getBoolean("adEnabled", isRetailStoreEnabled())
        set(value) = prefs.edit().putBoolean("adEnabled", value).apply()

    /**
     * Defaults to true until something stores a value.
     */
    var isHintShown: Boolean
        get() = prefs.getBoolean("hintShown", true)
        set(value) = prefs.edit().putBoolean("hintShown", value).apply()

    /**
     * Until "retailStoreEnabled" is stored, the shop's RetailStore feature decides.
     */
    fun isRetailStoreEnabled(): Boolean = prefs.getBoolean("retailStoreEnabled", UserSession.isEnabled(FeatureType.RetailStore))

    companion object {
        // Every instance reads and writes the same named preferences file, so all instances see
        // the same values.
        @JvmStatic
        fun getInstance(context: Context): ReminderPreferences =
            ReminderPreferences(context.getSharedPreferences("com.torlanix.reminder", Context.MODE_PRIVATE))
    }
}
