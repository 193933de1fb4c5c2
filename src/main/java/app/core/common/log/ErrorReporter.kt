package app.core.common.log

import app.common.android.util.FeatureUtils

/** Records exceptions the app caught and carried on after, in the log. */
class ErrorReporter private constructor() {

    /**
     * Takes any Throwable, errors included, and only logs it.
     */
    fun recordException(e: Throwable) = FeatureUtils.logError(e)

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
