package brivanor.viewmodel

import android.content.Context
import android.content.SharedPreferences

/** The member zone's cache on the device (display link, present statuses). */
class MemberZoneDataSaver(private val context: Context) {
    /**
     * MODE_PRIVATE keeps the file to this app; renaming the file drops everything cached before.
     */
    fun prefs(): SharedPreferences =
        context.getSharedPreferences("com.torlanix.brivanor.v2.memberzonedatasaver", Context.MODE_PRIVATE)
}
