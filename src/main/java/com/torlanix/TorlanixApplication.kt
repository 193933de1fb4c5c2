package com.torlanix

import android.app.Application
import app.core.AppHolder

class TorlanixApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppHolder.application = this
    }
}
