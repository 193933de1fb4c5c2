/*
 * Drives MainActivity's bottom navigation bar. It checks which tab is selected, which fragment
 * fills content_frame, when the bar hides, and how BottomNavHelper saves and restores the tab.
 * Every launch, click or route is followed by StandIn.settle() before anything is read.
 */
package app.core

import android.content.Intent
import android.net.Uri
import android.view.View
import app.core.common.util.navigation.Navigator
import app.core.home.HomeFragment
import app.core.search.SearchFragment
import app.core.trace.TraceFragment
import app.core.widget.BottomTab
import app.shoppingcart.ui.ShoppingCartActivity
import brivanor.viewmodel.BrivaNorFragment
import com.torlanix.MainActivity
import com.torlanix.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomNavHelperTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandIn.server
        }
    }

    /**
     * selected() uses single, so it fails unless exactly one of these five tabs is selected.
     */
    private val tabs = listOf(R.id.navigation_home, R.id.navigation_search, R.id.navigation_brivanor, R.id.navigation_trace, R.id.navigation_shoppingcart)

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { StandIn.settle() }

    /**
     * The visibility of the bar itself, which the test expects to be VISIBLE or GONE.
     */
    private fun MainActivity.bar() = findViewById<View>(R.id.bottom_navigation_view)!!.visibility

    private fun MainActivity.selected() = tabs.single { findViewById<View>(it)!!.isSelected }

    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.content_frame)

    @Test
    fun tabsOpenTheirScreensListedScreensHideTheBarAndTheSavedTabComesBack() {
        StandIn.load("{}")
        val activity = launch()
        assertEquals(View.VISIBLE, activity.bar())
        assertEquals(R.id.navigation_home, activity.selected())
        // Each of these tabs swaps the fragment in content_frame and becomes the one selected tab.
        for ((tab, screen) in listOf(R.id.navigation_search to SearchFragment::class, R.id.navigation_brivanor to BrivaNorFragment::class,
            R.id.navigation_trace to TraceFragment::class)) {
            activity.findViewById<View>(tab)!!.performClick()
            StandIn.settle()
            assertTrue(screen.isInstance(activity.screen()))
            assertEquals(tab, activity.selected())
        }
        activity.findViewById<View>(R.id.navigation_shoppingcart)!!.performClick()
        // The cart tab starts ShoppingCartActivity instead of swapping a fragment.
        assertEquals(ShoppingCartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Trace is selected again so that it is the saved tab when the route below opens.
        activity.findViewById<View>(R.id.navigation_trace)!!.performClick()
        StandIn.settle()

        // The service description hides the bar and keeps the saved tab; back home shows the bar again.
        Navigator.route(Uri.parse("torlanix://servicedescription")).execute(activity)
        StandIn.settle()
        assertEquals(View.GONE, activity.bar())
        assertEquals(R.id.navigation_trace, activity.selected())
        activity.onBackPressed()
        StandIn.settle()
        // Back lands on HomeFragment even though trace was the selected tab.
        assertTrue(activity.screen() is HomeFragment)
        assertEquals(View.VISIBLE, activity.bar())

        // A relaunch of the screen (here recreated) selects the tab it comes back with.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        StandIn.settle()
        controller.get().findViewById<View>(R.id.navigation_trace)!!.performClick()
        StandIn.settle()
        // recreate() destroys and rebuilds the activity, and the new one must come back with trace
        // selected.
        val relaunched = controller.recreate().get()
        StandIn.settle()
        assertEquals(R.id.navigation_trace, relaunched.selected())
    }

    @Test
    fun savedIdsMapToTheirTabsAndUnknownOnesToHome() {
        val context = RuntimeEnvironment.getApplication()
        // Each id is saved and read back. 12345 is no tab id and reads back as HOME, while
        // navigation_brivanor reads back as MEMBER_ZONE.
        for ((id, tab) in listOf(R.id.navigation_trace to BottomTab.TRACE, R.id.navigation_shoppingcart to BottomTab.SHOPPING_CART,
            R.id.navigation_search to BottomTab.SEARCH, R.id.navigation_brivanor to BottomTab.MEMBER_ZONE, 12345 to BottomTab.HOME)) {
            BottomNavHelper.saveSelectedTab(context, id)
            assertEquals(tab, BottomNavHelper.getSavedTab(context))
        }
    }
}
