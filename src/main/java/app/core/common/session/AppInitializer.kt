package app.core.common.session

import app.core.GuidPrefs

/** Sets up what the app needs once it is on screen: the device's push id. */
class AppInitializer {
    fun init(onReady: Runnable?) {
        // init() runs before getGuid(), and the returned id is not kept here.
        GuidPrefs().apply { init() }.getGuid()
        onReady?.run()
    }

    companion object {
        @JvmField
        val instance = AppInitializer()
    }
}
