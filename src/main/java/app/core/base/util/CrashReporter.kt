package app.core.base.util

import android.util.Log

/** Reports errors the app recovers from to the log. */
class CrashReporter {
    fun logException(e: Exception) {
        Log.w("CrashReporter", e)
    }

    companion object {
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
