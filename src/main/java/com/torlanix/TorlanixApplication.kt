/*
 * Sets up process-wide singletons when the app process starts, and builds the activity and
 * fragment configs from resources on request.
 */
package com.torlanix

import android.app.Application
import app.core.ActivityConfig
import app.core.AppHolder
import app.core.BottomNavTracker
import app.core.FragmentConfig
import app.core.IApplication
import app.core.base.data.session.UserSession
import app.core.config.ServerConfig
import com.torlanix.retrofit.TorlaNixApiClient

class TorlanixApplication : Application(), IApplication {
    override fun onCreate() {
        // After super.onCreate, the server config and user session are read from resources, then
        // AppHolder and the API client are initialised.
        super.onCreate()
        ServerConfig.init(resources)
        UserSession.load(resources)
        AppHolder.init(this)
        TorlaNixApiClient.init(this)
        // The tracker then follows every activity's lifecycle.
        registerActivityLifecycleCallbacks(BottomNavTracker())
    }

    override fun getActivityConfig() = ActivityConfig(resources)

    override fun getFragmentConfig() = FragmentConfig(resources)
}
