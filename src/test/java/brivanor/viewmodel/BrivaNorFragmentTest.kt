/*
 * Drives the member zone fragment under Robolectric against the backend that StandIn serves. Each
 * test loads member and shop data, sets the session's feature flags, logs the member in, attaches
 * the fragment to a bare host activity and waits until the view model's card is set. Assertions
 * then read the card texts from the view and the JSON that the view model's data saver caches
 * under keys starting with KEY. The order in open matters: data and features must be in place
 * before the login and before the fragment starts its calls.
 */
package brivanor.viewmodel

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.api.client.TorlaNixApiClientCoroutines
import app.core.base.data.session.UserSession
import com.torlanix.R
import com.torlanix.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrivaNorFragmentTest {

    /**
     * Sets the app theme before super.onCreate so the fragment's views inflate with it.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    companion object {
        /**
         * Reading StandIn.server starts the backend once and sets the server URL property before
         * any activity is built.
         */
        @BeforeClass @JvmStatic fun startServer() { StandIn.server }
        /**
         * Each cached item's key is this prefix plus a lowercase name, such as
         * "opencardpresentstatus".
         */
        const val KEY = "com.torlanix.brivanor.v2.memberzonedatasaver."
    }

    /** Opens the member zone for a member of the given VIP status in a shop with the given features. */
    private fun open(statusTypeDef: String, vararg features: String): BrivaNorFragment {
        // The phone and password here must match the login below; only statusTypeDef changes
        // between calls.
        StandIn.load("""{"shop": {"vipMemberDisplayLink": {"title": "Member rules", "url": "https://shop.example/rules"}},
          "members": [{"phone": "0912000444", "password": "pw", "vip": {"statusTypeDef": "$statusTypeDef"},
            "presents": {"nonVipOpenCard": {"presentTitle": "Join gift"}, "openCard": {"presentTitle": "Card gift"},
                         "birthday": {"presentTitle": "Birthday gift"}},
            "crmCard": {"cardName": "Gold card", "tierName": "Gold", "memberCode": "M0044"}}]}""")
        // Replaces the whole feature set, so each call to open sees only its own flags.
        UserSession.features = features.toSet()
        // Runs blocking so the session exists before the fragment asks for member data.
        runBlocking { TorlaNixApiClientCoroutines.loginTorlaNixMember("TW", 886, "0912000444", "pw", 2, "AndroidApp", "Android", "3.2.0", "", null, null, "", "") }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = BrivaNorFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val viewModel = fragment.viewModel()
        // waitUntil throws AssertionError after about 10 s; with Crm off the card is still set,
        // only with null data.
        StandIn.waitUntil { viewModel.card.value != null }
        return fragment
    }

    // (the prefs are read through the view model: Robolectric's AndroidViewModelFactory keeps the first test's Application)
    private fun BrivaNorFragment.viewModel() = ViewModelProvider(this).get(BrivaNorV2ViewModel::class.java)
    private fun BrivaNorFragment.text(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()

    /** The present titles cached for non-VIP open card, open card and birthday ("-" when not fetched). */
    private fun BrivaNorFragment.cached() = listOf("nonvipopencardpresentstatus", "opencardpresentstatus", "birthdaypresentstatus")
        .map { viewModel().dataSaver.prefs().getString(KEY + it, null)!! }
        .map { Regex("\"presentTitle\":\"([^\"]+)\"").find(it)?.groupValues?.get(1) ?: "-" }

    @Test
    fun vipMemberOfAMemberModuleShopSeesTheCrmCard() {
        val fragment = open("VIP", "MemberModule", "Crm")
        assertEquals("Gold card", fragment.text(R.id.member_zone_card_name))
        assertEquals("Gold", fragment.text(R.id.member_zone_card_tier))
        assertEquals("M0044", fragment.text(R.id.member_zone_card_code))
        // For a VIP member in a MemberModule shop only the non-VIP open card title is cached; the
        // other two entries exist but have no title, hence "-".
        assertEquals(listOf("Join gift", "-", "-"), fragment.cached())
        val link = fragment.viewModel().dataSaver.prefs().getString(KEY + "vipmemberdisplaylink", null)!!
        assertEquals(true, link.contains("Member rules"))
    }

    @Test
    fun presentStatusesFollowTheMemberTypeAndCrmOffGivesAnEmptyCard() {
        // The member type and the module flag pick the statuses: a Normal member gets the open
        // card and birthday titles, a VIP member in a LocationMember shop gets all three.
        assertEquals(listOf("-", "Card gift", "Birthday gift"), open("Normal", "MemberModule", "Crm").cached())
        assertEquals(listOf("Join gift", "Card gift", "Birthday gift"), open("VIP", "LocationMember", "Crm").cached())

        val crmOff = open("VIP", "MemberModule")
        assertEquals("", crmOff.text(R.id.member_zone_card_name))
        assertNull(crmOff.viewModel().card.value!!.data)
    }
}
