package com.torlanix.retrofit

import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the servers' cookies, the member's session among them, in preferences across launches. An
 * expired cookie is kept, so the app can tell an ended session, but is not sent; a cookie set to an
 * empty value is removed.
 */
class SessionCookieJar(private val prefs: SharedPreferences) : CookieJar {

    /**
     * Keyed by name and domain only, so a cookie of the same name and domain on another path
     * replaces the stored one.
     */
    private fun key(cookie: Cookie) = cookie.name() + "@" + cookie.domain()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            if (cookie.value().isEmpty()) {
                editor.remove(key(cookie))
            } else {
                // Stores the origin URL, a newline, then the cookie; reading splits at the first
                // newline.
                editor.putString(key(cookie), url.toString() + "\n" + cookie.toString())
            }
        }
        // commit() writes synchronously, so the cookies are stored before the response is used.
        editor.commit()
    }

    @Synchronized
    fun cookies(url: HttpUrl): List<Cookie> = prefs.all.values.mapNotNull { stored ->
        val (origin, header) = (stored as String).split("\n", limit = 2)
        HttpUrl.parse(origin)?.let { Cookie.parse(it, header) }
    }.filter { it.matches(url) }

    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        cookies(url).filter { it.expiresAt() > System.currentTimeMillis() }

    @Synchronized
    fun remove(url: HttpUrl, name: String) {
        // Removes every stored cookie of that name that matches the URL.
        cookies(url).filter { it.name() == name }.forEach { prefs.edit().remove(key(it)).commit() }
    }
}
