package app.core.json

import com.google.gson.Gson

/** The app's one Gson instance. */
object GsonHolder {
    /**
     * Gson is thread-safe, so this one shared instance serves every caller.
     */
    @JvmField
    val gson: Gson = Gson()

    @JvmStatic
    fun getInstance(): Gson = gson
}
