package com.torlanix

import android.app.Application
import app.core.AppHolder
import app.core.base.data.session.UserSession
import app.core.config.ServerConfig
import com.torlanix.retrofit.TorlaNixApiClient

class TorlanixApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ServerConfig.init(resources)
        UserSession.load(resources)
        AppHolder.init(this)
        TorlaNixApiClient.init(this)
    }
}
