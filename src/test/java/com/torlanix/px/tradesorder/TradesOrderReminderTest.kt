/*
 * Drives the trades-order reminder through a host activity built on the reminder's layout. Each
 * test loads member data that may carry an order and logs that member in, then builds the host and
 * runs the main looper until the controller's view model has an answer. Assertions then read the
 * expand and collapse views, the popup types the host was asked to enqueue, the activities that
 * taps start and the group code kept in ReminderPreferences. A view is only checked after settle
 * has advanced the looper past the posts, animations and polling delays that change it.
 */
package com.torlanix.px.tradesorder

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.api.client.TorlaNixApiClientCoroutines
import app.core.ReminderCallbacks
import app.core.StartupPopupQueue
import app.core.base.data.session.UserSession
import app.core.common.data.prefs.ReminderPreferences
import com.torlanix.R
import com.torlanix.StandIn
import e.a.c.reminder.ReminderMode
import e.a.c.reminder.ReminderRepository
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TradesOrderReminderTest {

    /** A screen that holds the reminder's layout, as MainActivity does. */
    class Host : AppCompatActivity(), ReminderCallbacks {
        /**
         * Set in onCreate, so hideReminder must not be called before the activity is created.
         */
        lateinit var controller: TradesOrderReminderController
        /**
         * Records every type passed to enqueuePopup, so a test can assert that the reminder asked
         * for exactly one popup, or for none.
         */
        val popups = mutableListOf<StartupPopupQueue.PopupType>()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(R.layout.trades_order_reminder)
            // Built only after setContentView, so the reminder's views already exist when bind
            // runs; the host serves as both constructor arguments.
            controller = TradesOrderReminderController(this, this).also { it.bind("Home") }
        }

        override fun onReminderModeChanged() {}
        override fun enqueuePopup(type: StartupPopupQueue.PopupType) { popups += type }
        override fun onPollingStopped() {}
        /**
         * Routes the callback to the Dismiss mode, which hides both the expanded and collapsed
         * views at once.
         */
        override fun hideReminder() = controller.applyReminderMode(ReminderMode.Dismiss)
        /**
         * Each call builds a new ReminderRepository on the host and clears its stored preferences.
         */
        override fun resetReminder() = ReminderRepository(this).clearPreferences()
    }

    companion object {
        /**
         * Reads StandIn.server once, before any test of the class runs.
         */
        @BeforeClass @JvmStatic fun startServer() { StandIn.server }
    }

    /**
     * The JSON of one member's tradesOrder: status and message fill the displayed order, and
     * polling sets isEnable with a 2-second interval, which the first test waits past; the group
     * code TG1 is what a dismissal later stores.
     */
    private fun order(status: String, message: String, polling: Boolean = true) = """{"displayedOrder": {"tradesOderGroupCode": "TG1",
        "status": "$status", "statusMessage": "$message", "bookingPeriod": "Today 14:00-16:00", "address": "1 Main St"},
        "activeOrdersCount": 1, "polling": {"intervalSeconds": 2, "isEnable": $polling}}"""

    private fun start(tradesOrder: String?): Host {
        // With a null tradesOrder the member entry gets no tradesOrder key at all, which is the
        // no-order case; otherwise a tradesOrder field is spliced in after the password.
        StandIn.load("""{"members": [{"phone": "0912000111", "password": "pw"${tradesOrder?.let { ", \"tradesOrder\": $it" } ?: ""}}]}""")
        // Logs the member in, blocking, before the host is built, so the activity starts with this
        // member already logged in.
        runBlocking { TorlaNixApiClientCoroutines.loginTorlaNixMember("TW", 886, "0912000111", "pw", 2, "AndroidApp", "Android", "3.2.0", "", null, null, "", "") }
        // setup() runs the activity through create, start and resume, so onCreate has built the
        // controller by the time get() returns.
        return Robolectric.buildActivity(Host::class.java).setup().get()
    }

    /**
     * Runs the main looper for `millis` of its clock (posts, 150 ms animations, polling delays);
     * with `load`, until the view model has the server's next answer too, then 600 ms more.
     */
    private fun Host.settle(millis: Long = 600, load: Boolean = false) {
        // The event seen at the call; with load, the loop ends only once the view model holds a
        // different object, compared by identity.
        val before = controller.viewModel.reminderEvent.value
        // A 10-second wall-clock cap, so an answer that never comes ends the loop and leaves the
        // assertions to fail instead of hanging.
        val until = System.currentTimeMillis() + 10000
        var clock = 0L
        // Runs at least millis of looper time in 50 ms steps and, with load, keeps going until a
        // new event arrives. For example, settle(2500, load = true) takes at least 50 steps.
        while ((clock < millis || load && controller.viewModel.reminderEvent.value === before) && System.currentTimeMillis() < until) {
            // idleFor only moves the looper's own clock, so a short real sleep gives other
            // threads, such as those carrying the HTTP call, time to progress.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            clock += 50
        }
        // After the answer, 12 further steps of 50 ms run the view updates and animations it
        // triggers.
        if (load) repeat(12) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    /**
     * The !! makes a missing id fail the test at once.
     */
    private fun Host.view(id: Int) = findViewById<View>(id)!!
    private fun Host.shown(id: Int) = view(id).visibility == View.VISIBLE
    private fun Host.text(id: Int) = (view(id) as TextView).text.toString()

    @Test
    fun activeOrderShowsExpandedThenPollsToAFinalStatusWhoseCloseButtonDismisses() {
        val host = start(order("Shipping", "On the way")).apply { settle(load = true) }
        assertTrue(host.shown(R.id.trades_order_reminder_expand))
        assertFalse(host.shown(R.id.trades_order_reminder_collapse))
        assertEquals("Today 14:00-16:00", host.text(R.id.trades_order_reminder_delivery_time))
        assertTrue(host.shown(R.id.trades_order_reminder_expand_process_2))
        assertFalse(host.shown(R.id.trades_order_reminder_expand_status_description))
        assertEquals(host.getString(R.string.icon_common_top), host.text(R.id.trades_order_reminder_collapse_btn))
        // The active order asks for exactly one popup, of type TradesOrder.
        assertEquals(listOf(StartupPopupQueue.PopupType.TradesOrder), host.popups)

        // the order is delivered on the server: the next poll (2 s) shows it
        StandIn.server.data.getAsJsonArray("members")[0].asJsonObject
            .add("tradesOrder", com.google.gson.JsonParser().parse(order("DeliveryFailed", "Delivery failed")))
        // 2500 ms covers the 2-second polling interval, and load then waits for the answer of that
        // poll.
        host.settle(2500, load = true)
        assertTrue(host.shown(R.id.trades_order_reminder_expand_status_description))
        assertEquals("Delivery failed", host.text(R.id.trades_order_reminder_expand_status_description))
        assertFalse(host.shown(R.id.trades_order_reminder_expand_process_2))
        // With a final status the collapse button shows the close icon instead of the top icon.
        assertEquals(host.getString(R.string.icon_common_close), host.text(R.id.trades_order_reminder_collapse_btn))
        host.view(R.id.trades_order_reminder_expand_status_description).performClick()
        // A tap on the failure message starts an activity whose url extra ends with the customer
        // service path.
        assertTrue(shadowOf(host).nextStartedActivity.getStringExtra("com.torlanix.extra.url")!!.endsWith("V2/CustomerService/2"))

        // With the close icon showing, a tap dismisses the reminder instead of collapsing it.
        host.view(R.id.trades_order_reminder_collapse_btn).performClick()
        host.settle()
        assertFalse(host.shown(R.id.trades_order_reminder_expand))
        assertFalse(host.shown(R.id.trades_order_reminder_collapse))
        // Dismissal stores the order's group code, which the following reload uses to keep the
        // same order hidden.
        assertEquals("TG1", ReminderPreferences.getInstance(host).r_tradesOrderGroupCode)
        // the dismissed order stays hidden on the next resume
        host.controller.viewModel.loadReminder(false)
        host.settle(load = true)
        assertFalse(host.shown(R.id.trades_order_reminder_expand))
    }

    @Test
    fun collapseAndExpandTakeOneTransitionAtATime() {
        // Polling is off, so no poll answer changes the views while the transitions are checked.
        val host = start(order("Shipping", "On the way", polling = false)).apply { settle(load = true) }
        host.view(R.id.trades_order_reminder_collapse_btn).performClick()
        // a request while the collapse runs is dropped
        assertTrue(host.controller.isAnimating)
        host.controller.applyReminderMode(ReminderMode.Expand)
        host.settle()
        assertFalse(host.shown(R.id.trades_order_reminder_expand))
        assertTrue(host.shown(R.id.trades_order_reminder_collapse))
        assertFalse(host.controller.isAnimating)
        // the collapsed mode is kept across reloads; a tap on the collapsed view expands again
        host.controller.viewModel.loadReminder(false)
        host.settle(load = true)
        assertTrue(host.shown(R.id.trades_order_reminder_collapse))
        host.view(R.id.trades_order_reminder_collapse).performClick()
        host.settle()
        assertTrue(host.shown(R.id.trades_order_reminder_expand))
        assertFalse(host.shown(R.id.trades_order_reminder_collapse))
        // Dismiss hides both at once, without a transition
        host.controller.applyReminderMode(ReminderMode.Dismiss)
        // Checked with no settle, so Dismiss must hide the views and end any animation
        // synchronously.
        assertFalse(host.shown(R.id.trades_order_reminder_expand) || host.controller.isAnimating)
    }

    @Test
    fun noOrderOrTheFeatureOffShowsNothing() {
        // The member has no tradesOrder, so neither view shows and no popup is requested.
        val host = start(null).apply { settle(load = true) }
        assertFalse(host.shown(R.id.trades_order_reminder_expand) || host.shown(R.id.trades_order_reminder_collapse))
        assertTrue(host.popups.isEmpty())

        // A stale code is stored first, so the test can see the feature-off path reset it to the
        // empty string.
        ReminderPreferences.getInstance(host).r_tradesOrderGroupCode = "OLD"
        // Removes "TradesOrderReminder" from the session's feature set before the second host is
        // built.
        UserSession.features = UserSession.features - "TradesOrderReminder"
        // Only 600 ms of looper time is run, without waiting for an answer, since nothing is
        // expected to show.
        val off = start(order("Shipping", "On the way")).apply { settle() }
        assertFalse(off.shown(R.id.trades_order_reminder_expand) || off.shown(R.id.trades_order_reminder_collapse))
        assertEquals("", ReminderPreferences.getInstance(off).r_tradesOrderGroupCode)
    }
}
