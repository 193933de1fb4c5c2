package app.core.common.storage.prefs

import android.content.Context
import android.content.SharedPreferences
import com.torlanix.popupad.PopupAdWrapper

/** How many more times the popup ad of the stored id may show, and when it last showed. */
class RatingCounter private constructor(private val prefs: SharedPreferences) {
    /**
     * Before any ad is stored the id is 0 and the count 0, so the first ad with id 0 counts as
     * known and is refused.
     */
    fun getId(): Int = prefs.getInt("id", 0)
    fun setId(id: Int) = prefs.edit().putInt("id", id).apply()
    fun getTime(): Long = prefs.getLong("time", 0L)
    fun setTime(time: Long) = prefs.edit().putLong("time", time).apply()
    fun getCount(): Int = prefs.getInt("count", 0)
    fun setCount(count: Int) = prefs.edit().putInt("count", count).apply()

    /** A new ad may show its maxShowCount times; a known one while its count lasts. */
    fun allows(ad: PopupAdWrapper): Boolean {
        // A different id means a new ad: its count restarts at its maxShowCount. The id is stored
        // first, so the next call sees the ad as known.
        if (ad.id != getId()) {
            setId(ad.id)
            setCount(ad.maxShowCount)
        }
        // This only checks and never lowers the count, so a known ad stays allowed until setCount
        // lowers it. A new ad with maxShowCount 0 or less is never allowed.
        return getCount() > 0
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) =
            RatingCounter(context.getSharedPreferences("com.torlanix.popupad.counter", Context.MODE_PRIVATE))
    }
}
