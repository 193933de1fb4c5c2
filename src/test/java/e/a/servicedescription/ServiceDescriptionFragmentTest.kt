/*
 * Shows ServiceDescriptionFragment in a bare AppCompatActivity and taps its rows, checking which
 * activity each tap starts and whether the join-member row shows its indicator. A guest sees the
 * indicator and opens the join page. After a member from the data given to StandIn.load logs in,
 * the indicator is gone and the tap starts nothing.
 */
package e.a.servicedescription

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.api.client.TorlaNixApiClientCoroutines
import app.core.R
import app.shoppingcart.ui.ShoppingCartActivity
import com.torlanix.StandIn
import com.torlanix.servicedescription.ServiceDescriptionChildView
import com.torlanix.web.WebViewContentActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceDescriptionFragmentTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { StandIn.server }
    }

    private fun show(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also {
        // commitNow attaches the fragment synchronously to the content view, and idle then runs
        // what it posted to the main looper.
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, ServiceDescriptionFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun AppCompatActivity.row(id: Int) = findViewById<ServiceDescriptionChildView>(id)!!
    /**
     * Each call takes the next intent the application started, or null when there is none, so an
     * intent can be read only once.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun rowsOpenJoinMemberTheCartAndReceiveInfo() {
        val a = show()
        // The fragment sets its host activity's title.
        assertEquals("Service description", a.title)
        assertEquals(View.VISIBLE, a.row(R.id.service_description_addtomember).indicatorView.visibility)
        assertEquals(View.GONE, a.row(R.id.service_description_brivanor).indicatorView.visibility)
        a.row(R.id.service_description_addtomember).performClick()
        // Reached as a guest, so the join row shows its indicator and a tap opens the join page by
        // url.
        assertEquals(true, started().getStringExtra("com.torlanix.extra.url")!!.endsWith("/V2/Member/Join"))
        a.row(R.id.service_description_shoppingcart).performClick()
        assertEquals(ShoppingCartActivity::class.java.name, started().component!!.className)
        a.row(R.id.service_description_receive).performClick()
        // Kept in a variable, since the intent is consumed once read and is checked twice.
        val receive = started()
        assertEquals(WebViewContentActivity::class.java.name, receive.component!!.className)
        assertEquals(true, receive.getStringExtra("com.torlanix.extra.url")!!.contains("Shop/Introduce/2?t=3"))
    }

    @Test
    fun aMemberSeesNoJoinIndicator() {
        StandIn.load("""{"members": [{"phone": "0912000333", "password": "pw33", "memberId": 33, "name": "Cy"}]}""")
        runBlocking {
            TorlaNixApiClientCoroutines.loginTorlaNixMember(
                "TW", 886, "0912000333", "pw33", 2, "AndroidApp", "Android", "3.2.0", "", null, null, "", ""
            )
        }
        val row = show().row(R.id.service_description_addtomember)
        // Once logged in, the join row hides its indicator.
        assertEquals(View.GONE, row.indicatorView.visibility)
        row.performClick()
        // Null means the tap on the join row started no activity.
        assertNull(started())
    }
}
