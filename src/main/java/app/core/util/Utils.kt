package app.core.util

import app.core.AppHolder

object Utils {
    /** The installed app's version name (the manifest's versionName). */
    @JvmStatic
    fun getAppVersionName(): String = AppHolder.getAppContext().run {
        // Empty when the package has no version name.
        packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
    }
}
