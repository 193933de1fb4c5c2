package app.core.common.log

import android.util.Log

/** Records exceptions the app caught and carried on after, in the log. */
class ErrorReporter private constructor() {

    fun recordException(e: Throwable) {
        Log.e("ErrorReporter", "caught", e)
    }

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
