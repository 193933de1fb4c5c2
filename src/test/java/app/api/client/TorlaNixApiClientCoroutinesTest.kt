/*
 * Logs members in and out through TorlaNixApiClientCoroutines against member data set with
 * StandIn.load, then checks the return codes and LoginStatus. Each call runs under runBlocking, so
 * its answer is read only after the request ends. Logout is the one step that is waited for by
 * polling.
 */
package app.api.client

import app.core.AppHolder
import app.core.common.session.LoginStatus
import com.torlanix.StandIn
import com.torlanix.data.model.login.LoginReturnCode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TorlaNixApiClientCoroutinesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Reads StandIn.server once before the first test, so whatever its first access sets
            // up is ready before any login.
            StandIn.server
        }
    }

    /**
     * Reloaded before every test, so each test starts from the single member Bo, with phone
     * 0912000222 and password pw22.
     */
    @Before
    fun data() = StandIn.load("""{"members": [{"phone": "0912000222", "password": "pw22", "memberId": 22, "name": "Bo"}]}""")

    // The client forwards by position: country code, country profile, phone, password, shop, ...
    private fun login(phone: String, password: String) = runBlocking {
        // Both !! turn a missing response or a missing body into a test failure.
        TorlaNixApiClientCoroutines.loginTorlaNixMember(
            "TW", 886, phone, password, 2, "AndroidApp", "Android", "3.2.0", "", null, null, "", ""
        )!!.body()!!
    }

    @Test
    fun memberLogsInWithThePhoneAndPasswordOfTheDataThenLogsOut() {
        val answer = login("0912000222", "pw22")
        assertEquals(LoginReturnCode.SUCCESS, answer.returnCode)
        assertEquals("Bo", answer.data!!.name)
        assertTrue(LoginStatus.instance.isLoggedIn())
        assertEquals(LoginReturnCode.SUCCESS, runBlocking { TorlaNixApiClientCoroutines.keepSessionAlive()!!.body()!!.returnCode })

        AppHolder.instance.getApp().logout()
        // Logout completes later, so the login state is polled every 20 ms for up to 5 seconds
        // before the assertion below.
        val until = System.currentTimeMillis() + 5000
        while (LoginStatus.instance.isLoggedIn() && System.currentTimeMillis() < until) Thread.sleep(20)
        assertFalse(LoginStatus.instance.isLoggedIn())
        // An empty session table shows that the logout reached the server, and the next keep-alive
        // then answers SESSION_EXPIRED.
        assertTrue(StandIn.server.sessions.isEmpty())
        assertEquals(LoginReturnCode.SESSION_EXPIRED, runBlocking { TorlaNixApiClientCoroutines.keepSessionAlive()!!.body()!!.returnCode })
    }

    @Test
    fun aWrongPasswordOrAnUnknownPhoneIsRefused() {
        assertEquals(LoginReturnCode.PASSWORD_INCORRECT, login("0912000222", "nope").returnCode)
        assertEquals(LoginReturnCode.MEMBER_NOT_FOUND, login("0900000000", "pw22").returnCode)
        assertFalse(LoginStatus.instance.isLoggedIn())
    }

    @Test
    fun anExpiredSessionNeedsALoginAgain() {
        // With sessionSeconds of 0 the session ends at once: the member still counts as logged in,
        // but needsForceLogin is true.
        StandIn.load("""{"members": [{"phone": "0912000333", "password": "pw", "sessionSeconds": 0}]}""")
        login("0912000333", "pw")
        assertTrue(LoginStatus.instance.isLoggedIn())
        assertTrue(LoginStatus.instance.needsForceLogin())
    }
}
