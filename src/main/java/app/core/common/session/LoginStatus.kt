package app.core.common.session

import app.core.config.ServerConfig
import com.torlanix.retrofit.TorlaNixApiClient
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * The member's login, read from the session cookie the server set at login: a member is logged in
 * while the app holds that cookie, and needs to log in again once it has expired.
 */
class LoginStatus {

    /**
     * Looked up on the main URL, the same one logout removes the cookie from.
     */
    private fun sessionCookie(): Cookie? = HttpUrl.parse(ServerConfig.getMainUrl())?.let { url ->
        TorlaNixApiClient.cookieJar.cookies(url).firstOrNull { it.name() == SESSION_COOKIE }
    }

    fun isLoggedIn(): Boolean = sessionCookie() != null

    /**
     * No cookie, or one without an expiry, counts as Long.MAX_VALUE; only an expiry at or before
     * now needs login.
     */
    fun needsForceLogin(): Boolean = (sessionCookie()?.expiresAt() ?: Long.MAX_VALUE) <= System.currentTimeMillis()

    /** A member of the shop is a logged-in one. */
    fun isMember(): Boolean = isLoggedIn()

    companion object {
        // Logout removes the cookie by this name.
        const val SESSION_COOKIE = "auth"

        @JvmField
        val instance = LoginStatus()
    }
}
