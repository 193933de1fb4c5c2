/*
 * Exercises MainActivity's start-up end to end under Robolectric. Each test loads shop, member and
 * announcement data into StandIn's backend, launches the activity from an intent and waits for
 * background calls to settle, then reads the dialogs shown and the fragment in the content frame.
 * launch destroys the previous activity and records how many dialogs have been shown so far, so
 * showing and popup see only the current launch's dialogs; click taps a text in the topmost
 * showing dialog and settles again. Other tests call StartupPopupQueue, AnnouncementHandler and
 * ForceLogoutHelper directly. UserSession and AppHolder flags are shared process state, and only
 * some tests restore theirs in finally blocks.
 */
package com.torlanix

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.robolectric.RuntimeEnvironment
import app.api.client.TorlaNixApiClientCoroutines
import app.core.AppHolder
import app.core.StartupPopupQueue
import app.core.config.ServerConfig
import app.core.link.DeepLinkResolver
import app.core.common.session.LoginStatus
import app.core.base.data.session.UserSession
import app.core.floating.FloatingHomeButton
import app.core.home.HomeFragment
import app.core.trace.TraceFragment
import brivanor.viewmodel.BrivaNorFragment
import com.torlanix.px.salepagelist.PxSalePageListMainFragment
import com.torlanix.data.model.appmain.AnnouncementAction
import e.a.announcement.logout.AnnouncementHandler
import e.a.announcement.logout.ForceLogoutHelper
import e.a.announcement.logout.VersionComparator
import e.a.announcement.logout.VersionInfo
import e.a.servicedescription.ServiceDescriptionFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandIn.server
        }
    }

    /**
     * The application context, whose SharedPreferences the app's code reads and writes too.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Kept so the next launch can tear this activity down first; null before the first launch.
     */
    private var last: ActivityController<MainActivity>? = null
    /**
     * ShadowDialog's list keeps growing across launches, so showing() drops this many entries to
     * skip earlier launches' dialogs.
     */
    private var shownBefore = 0

    /** A new launch: the screen of the last one is gone first, as on a device. */
    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity {
        // Safe calls skip the teardown on the first launch of a test.
        last?.pause()?.stop()?.destroy()
        shownBefore = ShadowDialog.getShownDialogs().size
        last = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Waits until the backend has answered every request and stayed quiet, running the main
        // looper, so start-up popups have been posted.
        StandIn.settle()
        return last!!.get()
    }

    /** The dialogs of this launch still showing; late checks may queue one over another. */
    private fun showing(): List<Dialog> = ShadowDialog.getShownDialogs().drop(shownBefore).filter { it.isShowing }

    /** The texts of the showing dialog that has the given text. */
    private fun popup(text: String): List<String>? = showing().map { StandIn.texts(it.window!!.decorView) }.lastOrNull { text in it }

    private fun click(text: String) {
        // Depth-first search through child order for a TextView whose text equals the given text
        // exactly.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // Searches the newest dialog first, so with stacked dialogs the top one is tapped; throws
        // NoSuchElementException when no showing dialog has the text.
        showing().reversed().firstNotNullOf { find(it.window!!.decorView) }.performClick()
        StandIn.settle()
    }

    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.content_frame)

    @Test
    fun launcherShowsHomeOtherScreensGoBackHomeAndBackTwiceLeaves() {
        StandIn.load("""{"shop": {"coupons": []}}""")
        // A service description link opens that screen; back returns to home with no popup, since
        // coupons are empty.
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("torlanix://servicedescription")))
        assertTrue(activity.screen() is ServiceDescriptionFragment)
        activity.onBackPressed()
        StandIn.settle()
        assertTrue(activity.screen() is HomeFragment)
        assertTrue(showing().isEmpty())
        // On home the first back does not finish the activity; the second one does.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aStandaloneShopGetsTheFloatingHomeButtonAndItsStartupPopupsOnHome() {
        // Listing Android in disabledPlatforms is what brings up the closed-shop popup.
        StandIn.load("""{"shop": {"disabledPlatforms": ["Android"]}}""")
        // Set before launch and reset in finally, since UserSession outlives the test.
        UserSession.isStandalone = true
        try {
            launch()
            assertTrue(popup("The shop is closed for now.") != null)
            StandIn.load("""{"shop": {"eCoupons": [{"id": 7, "name": "Shoe coupon"}],
                "popupAd": {"id": 3, "title": "Winter sale", "link": "torlanix://trace", "maxShowCount": 1}}}""")
            // The coupon popup comes first and the ad only after it is dismissed.
            launch()
            assertTrue(popup("1 new coupons for you: Shoe coupon") != null)
            click("OK")
            assertTrue(popup("Winter sale") != null)

            val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("torlanix://trace")))
            assertTrue(activity.screen() is TraceFragment)
            val root = activity.findViewById<ViewGroup>(R.id.activity_main_root_view)!!
            // single() asserts exactly one FloatingHomeButton among the root view's direct
            // children.
            val button = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<FloatingHomeButton>().single()
            assertEquals("Home", button.text.toString())
            button.performClick()
            StandIn.settle()
            assertTrue(activity.screen() is HomeFragment)
        } finally {
            UserSession.isStandalone = false
        }
    }

    /** The main screen that the welcome page opens for a start. */
    private fun welcome(intent: Intent): MainActivity {
        val welcome = Robolectric.buildActivity(WelcomePageActivity::class.java, intent).setup().get()
        // The welcome page finishes at once; the intent it started is the one launch then runs.
        assertTrue(welcome.isFinishing)
        return launch(shadowOf(welcome).nextStartedActivity)
    }

    @Test
    fun theWelcomePageOpensTheRetailStorePageWhenNoPopupWaitsAndHandsOnADynamicLink() {
        StandIn.load("""{"shop": {"coupons": []}}""")
        // With the RetailStore feature and no popup waiting, the main screen starts a web page
        // whose url extra equals the resolver's RetailStore link; with the shop closed, the closed
        // popup shows and nothing is started.
        UserSession.features += "RetailStore"
        try {
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val store = welcome(launcher)
            assertEquals(DeepLinkResolver(store).getLink(DeepLinkResolver.LinkType.RetailStore),
                shadowOf(store).nextStartedActivity.getStringExtra("com.torlanix.extra.url"))
            StandIn.load("""{"shop": {"coupons": [], "disabledPlatforms": ["Android"]}}""")
            val closed = welcome(launcher)
            assertTrue(popup("The shop is closed for now.") != null)
            assertEquals(null, shadowOf(closed).nextStartedActivity)
        } finally {
            UserSession.features -= "RetailStore"
        }
        // A shop URL handed to the welcome page is passed on and opens the category list.
        val link = welcome(Intent(Intent.ACTION_VIEW, Uri.parse(ServerConfig.getShopUrl() + "category/10")))
        assertTrue(link.screen() is PxSalePageListMainFragment)
    }

    @Test
    fun popupsComeOneAtATimeInTheirOrderAndTheCouponPopupWaits24Hours() {
        // Expected order: the update announcement (code 103), the coupons, then the ad; the
        // announcement marked for iOS never shows.
        StandIn.load("""{"shop": {"eCoupons": [{"id": 7, "name": "Shoe coupon"}],
            "popupAd": {"id": 3, "title": "Winter sale", "link": "torlanix://trace", "maxShowCount": 1},
            "appUpdate": {"url": "market://details?id=com.torlanix", "required": false}},
            "announcements": [{"announcementId": "a1", "code": 103, "message": "Version 4 is out", "frequency": "always"},
              {"announcementId": "x", "code": 105, "message": "iOS only", "platform": "iOS"}]}""")
        launch()
        // Each list is the dialog's visible texts top to bottom: title, message, then buttons.
        assertEquals(listOf("Update available", "Version 4 is out", "Not now", "Update"), popup("Version 4 is out"))
        click("Not now")
        assertEquals(listOf("New coupons", "1 new coupons for you: Shoe coupon", "OK"), popup("1 new coupons for you: Shoe coupon"))
        click("OK")
        assertEquals(listOf("Winter sale", "Close", "Open"), popup("Close"))
        click("Open")
        // Open dismisses the ad and nothing else is queued.
        assertTrue(showing().isEmpty())

        StandIn.load("""{"shop": {"eCoupons": [{"id": 8, "name": "Bag coupon"}],
            "popupAd": {"id": 3, "title": "Winter sale", "link": "torlanix://trace", "maxShowCount": 1}}}""")
        launch()
        // Neither the new coupon nor the ad shows: the coupon popup fired less than 24 hours ago
        // and the ad has maxShowCount 1.
        assertTrue("within 24 hours", showing().isEmpty())
        val prefs = context.getSharedPreferences("com.ecouponshare", Context.MODE_PRIVATE)
        // 25 * 3600_000 ms puts the last trigger one hour beyond the 24-hour wait, so the next
        // launch shows the coupon popup.
        prefs.edit().putLong("com.ecouponshare.last.trigger", System.currentTimeMillis() - 25 * 3600_000L).commit()
        launch()
        assertTrue(popup("1 new coupons for you: Bag coupon") != null)
    }

    @Test
    fun closedShopAndAnnouncementCodesShowTheirDialogsAndOnceAnnouncementsShowOnce() {
        StandIn.load("""{"shop": {"disabledPlatforms": ["Android"]}}""")
        // the coupon check lets the queue go on when neither coupon feature is on
        AppHolder.couponFlag = true
        // Turns off both coupon features so the coupon check does not hold up the closed-shop
        // dialog.
        UserSession.features -= "ECoupon"
        UserSession.isCouponEnabled = false
        val closed = launch()
        assertEquals(listOf("Notice", "The shop is closed for now.", "OK"), popup("The shop is closed for now."))
        click("OK")
        // OK on the closed-shop dialog finishes the activity.
        assertTrue(closed.isFinishing)

        StandIn.load("""{"shop": {"appUpdate": {"url": "market://details?id=com.torlanix", "required": true}},
            "announcements": [{"announcementId": "a2", "code": 101, "message": "Please update", "frequency": "once"}]}""")
        val update = launch()
        assertEquals(listOf("Update required", "Please update", "Update"), popup("Please update"))
        click("Update")
        // Update starts an intent to the appUpdate url and then finishes the activity.
        assertEquals("market://details?id=com.torlanix", shadowOf(update).nextStartedActivity.dataString)
        assertTrue(update.isFinishing)
        launch()
        assertTrue("a once announcement shows once", showing().isEmpty())

        // a once announcement already shown gives way to the next one, with that one's result alone
        val results = mutableListOf<Boolean>()
        // Called directly with a fresh queue, outside any activity.
        AnnouncementHandler(context, StartupPopupQueue()) { results += it }.handleAction(
            listOf(AnnouncementAction("a2", 101, "Please update", "once"), AnnouncementAction("a4", 103, "Version 4", "always")), 0)
        assertEquals(listOf(true), results)

        StandIn.load("""{"announcements": [{"announcementId": "a3", "code": 105, "message": "Closing", "frequency": "always"}]}""")
        // Code 105 closes the app once OK is tapped.
        val close = launch()
        assertEquals(listOf("The app will close", "Closing", "OK"), popup("Closing"))
        click("OK")
        assertTrue(close.isFinishing)
    }

    @Test
    fun anEndedSessionAsksToLogInAndAListedVersionLogsOutToTheLoginPageFirst() {
        // sessionSeconds 1 and the 1100 ms sleep below make the session end before launch; 3.2.0
        // matches the version sent at login, while 9.0.0 does not.
        StandIn.load("""{"members": [{"phone": "0911", "password": "pw", "memberId": 1, "sessionSeconds": 1}],
            "shop": {"forceLogoutVersions": [{"Version": "3.2.0", "Message": "Please log in again"}, {"Version": "9.0.0", "Message": "later"}]}}""")
        runBlocking { TorlaNixApiClientCoroutines.loginTorlaNixMember("TW", 886, "0911", "pw", 2, "AndroidApp", "Android", "3.2.0", "", null, null, "", "") }
        Thread.sleep(1100)
        assertTrue(LoginStatus.instance.needsForceLogin())
        launch()
        // Cancel dismisses the log-in prompt without leaving the screen.
        assertEquals(listOf("Please log in again to go on.", "Cancel", "Log in"), popup("Cancel"))
        click("Cancel")

        // Updated from 3.1.0: version 3.2.0 is listed, so its dialog comes before the force login one.
        context.getSharedPreferences("com.torlanix.login", Context.MODE_PRIVATE).edit()
            .putString("com.torlanix.login.lastVersionName", "3.1.0").commit()
        val activity = launch()
        // The listed-version dialog comes first and holds back the force login prompt.
        assertEquals(listOf("Please log in again", "Log in again"), popup("Log in again"))
        click("Log in again")
        // Log in again opens the web login page and stores 3.2.0 as the last version, so the
        // dialog does not repeat.
        assertTrue(shadowOf(activity).nextStartedActivity.getStringExtra("com.torlanix.extra.url")!!.contains("V2/Login/Index"))
        assertEquals("3.2.0", context.getSharedPreferences("com.torlanix.login", Context.MODE_PRIVATE).getString("com.torlanix.login.lastVersionName", null))
        // Dispatching again brings up the force login prompt that was waiting behind the version
        // dialog.
        activity.dispatchStartupPopups()
        StandIn.settle()
        assertTrue(popup("Please log in again to go on.") != null)
    }

    @Test
    fun linksAndNotificationsOpenTheirTargetAndStoreTheCouponFlag() {
        StandIn.load("{}")
        assertTrue(launch(Intent(Intent.ACTION_VIEW, Uri.parse("torlanix://trace"))).screen() is TraceFragment)
        // A notification of type ECoupon opens its link, the member zone, and sets the coupon
        // broadcast flag in the com.ecouponshare prefs.
        val notified = launch(Intent(Intent.ACTION_MAIN).putExtra("com.torlanix.gcm.notify.message", "New e-coupon")
            .putExtra("com.torlanix.gcm.notify.type", "ECoupon").putExtra("com.torlanix.gcm.notify.link", "torlanix://memberzone"))
        assertTrue(notified.screen() is BrivaNorFragment)
        assertTrue(context.getSharedPreferences("com.ecouponshare", Context.MODE_PRIVATE).getBoolean("com.ecouponshare.broadcast", false))
        assertTrue(launch(Intent(Intent.ACTION_VIEW, Uri.parse("torlanix://category/10"))).screen() is PxSalePageListMainFragment)
        // A sale page link opens a web activity whose url ends with the sale page's id.
        val web = launch(Intent(Intent.ACTION_VIEW, Uri.parse("torlanix://salepage/12")))
        assertTrue(shadowOf(web).nextStartedActivity.getStringExtra("com.torlanix.extra.url")!!.endsWith("SalePage/Index/12"))
    }

    @Test
    fun pushProfilesAreUpgradedAfterAnUpdateAndTheFirstDownloadFlagAndColoursFollowTheShop() {
        StandIn.load("""{"shop": {"pushProfileTypes": ["TradesOrder", "ECoupon", "Promotion"],
            "staticSettings": {"AppFirstDownload.IsDisplay": "0"}, "cmsColors": {"background": "#123456"}}}""")
        val prefs = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)
        // A stored last upgraded version of 16 makes this launch upgrade the push profiles and
        // store 18.
        prefs.edit().putInt("lastUpgradedAppVersion", 16).commit()
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("com.torlanix.app.guid", "g1").commit()
        val activity = launch()
        // Reads what the app posted to the backend, keyed by the app guid set above.
        val switched = StandIn.server.data.getAsJsonObject("pushProfiles").getAsJsonArray("g1")
            .associate { it.asJsonObject["type"].asString to it.asJsonObject["switchValue"].asBoolean }
        // TradesOrder and ECoupon are switched on and Promotion off.
        assertEquals(mapOf("TradesOrder" to true, "ECoupon" to true, "Promotion" to false), switched)
        assertEquals(18, prefs.getInt("lastUpgradedAppVersion", 0))
        // The shop's AppFirstDownload.IsDisplay of "0" turns the first download flag off.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("com.is.show.firstdownload", true))
        // The shop colour #123456 reaches the toolbar with full alpha added, hence 0xFF123456.
        assertEquals(0xFF123456.toInt(), (activity.findViewById<Toolbar>(R.id.activity_main_toolbar)!!.background as ColorDrawable).color)
    }

    @Test
    fun versionsAreBrokenDownAndSortedHighestFirst() {
        val helper = ForceLogoutHelper(context, null, null, null)
        // Splits on dots into numbers; the "3b" part still yields 3.
        assertEquals(listOf(3, 10, 2), helper.breakdown("3.10.2"))
        assertEquals(listOf(3, 1, 0), helper.breakdown("3b.1.0"))
        val infos = listOf("2.0", "3.10.0", "3.9").map { v -> VersionInfo().apply { name = v; versionParts = helper.breakdown(v) } }
        // Sorts by numeric parts, highest first: 3.10.0 is above 3.9 because 10 > 9, which a text
        // sort would reverse.
        assertEquals(listOf("3.10.0", "3.9", "2.0"), infos.sortedWith(VersionComparator(helper)).map { it.name })
    }

    @Test
    fun theQueueIgnoresDuplicatesAndDropsTheRetailStorePageForAnyOtherPopup() {
        val queue = StartupPopupQueue().apply {
            // Every readiness flag is set so dispatchNext is not held back by a pending check.
            appReady = true; announcementChecked = true; navigationAllowed = true; forceLoginChecked = true
            couponChecked = true; tradesChecked = true
        }
        val shown = mutableListOf<String>()
        queue.appDisableEvent.value.observeForever { shown += "closed" }
        queue.forceLoginEvent.value.observeForever { shown += "login" }
        queue.retailStoreEvent.value.observeForever { shown += "store" }
        queue.enqueue(StartupPopupQueue.PopupType.RetailStorePage)
        queue.enqueue(StartupPopupQueue.PopupType.ForceLogin)
        queue.enqueue(StartupPopupQueue.PopupType.ForceLogin)
        queue.enqueue(StartupPopupQueue.PopupType.AppDisable)
        queue.enqueue(StartupPopupQueue.PopupType.RetailStorePage)
        repeat(4) { queue.dispatchNext() }
        StandIn.settle()
        // The duplicate ForceLogin shows once, both RetailStorePage entries are dropped because
        // other popups were queued, and AppDisable comes before ForceLogin despite being queued
        // after it; the later dispatchNext calls show nothing.
        assertEquals(listOf("closed", "login"), shown)
    }
}
