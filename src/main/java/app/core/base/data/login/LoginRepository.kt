package app.core.base.data.login

import android.content.Context
import app.api.client.TorlaNixApiClientCoroutines
import app.core.base.data.session.UserSession
import app.core.common.session.LoginStatus
import app.core.config.ServerConfig
import com.torlanix.retrofit.TorlaNixApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl

/**
 * The member's session on this device. The last version name is the app version the member's
 * session was last checked at: set when the app is first installed and at each logout.
 */
class LoginRepository(context: Context) {

    private val prefs = context.getSharedPreferences("com.torlanix.login", Context.MODE_PRIVATE)

    /**
     * UserSession.load must run before this, or an empty version is stored. Only the first start
     * after install writes the value, so later starts keep the version from the last logout.
     */
    init {
        if (!prefs.contains(LAST_VERSION_NAME)) {
            prefs.edit().putString(LAST_VERSION_NAME, UserSession.appVersion).apply()
        }
    }

    /**
     * Falls back to the running version when nothing is stored.
     */
    fun getLastVersionName(): String = prefs.getString(LAST_VERSION_NAME, null) ?: UserSession.appVersion

    /**
     * Ends the session on the server, then drops the session cookie; the last version name becomes
     * the running version.
     */
    fun logout() {
        // This is written before the network call, so the version changes even if the logout
        // request fails.
        prefs.edit().putString(LAST_VERSION_NAME, UserSession.appVersion).apply()
        // The call runs on the IO dispatcher in a scope tied to no screen.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                TorlaNixApiClientCoroutines.sessionLogout()
            } finally {
                HttpUrl.parse(ServerConfig.getMainUrl())?.let {
                    TorlaNixApiClient.cookieJar.remove(it, LoginStatus.SESSION_COOKIE)
                }
            }
        }
    }

    companion object {
        private const val LAST_VERSION_NAME = "com.torlanix.login.lastVersionName"
    }
}
