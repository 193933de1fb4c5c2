package app.core.base.util

import app.common.android.util.FeatureUtils

/** Reports errors the app recovers from to the log. */
class CrashReporter {
    /**
     * Only logs, and nothing is rethrown.
     */
    fun logException(e: Exception) = FeatureUtils.logError(e)

    companion object {
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
