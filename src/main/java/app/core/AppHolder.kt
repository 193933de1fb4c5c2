package app.core

import android.app.Application
import android.content.Context
import android.content.res.Resources

/**
 * Holds the running Application, set once when it is created.
 */
class AppHolder {

    companion object {
        @JvmField
        val instance = AppHolder()

        lateinit var application: Application

        @JvmStatic
        fun getAppContext(): Context = application

        @JvmStatic
        fun getAppResources(): Resources = application.resources
    }
}
