/*
 * Launches ShoppingCartActivity for a logged-in member against cart, coupon, promo-code and
 * promotion data, and works it only through visible text. views walks the shown view tree, and
 * texts and state read from it. click taps the view that owns a text's click listener, then runs
 * the main looper's queued work.
 */
package app.shoppingcart

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.client.TorlaNixApiClientCoroutines
import app.core.analytics.AnalyticsTracker
import com.torlanix.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ShoppingCartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = StandIn.server.let { }
    }

    /**
     * JUnit makes a new test instance per test, so every test reloads the data, logs in again and
     * waits for a fresh activity to show Coupons.
     */
    private val activity = StandIn.load("""{"members": [{"phone": "09", "password": "pw"}],
 "promoCodes": [{"code": "HI", "discountPrice": 50}, {"code": "BIG", "reachPrice": 5000}],
 "promotions": [{"id": 7, "engine": true, "title": "Spend 1000 get points", "salePageIds": [1], "rewardSalePageIds": [1]}],
 "carts": [{"phone": "09", "purchaseAmount": 2000, "salePages": [{"title": "Ice", "price": 400, "temperatureTypeDef": "Freezer"},
   {"salePageId": 1, "title": "Tea", "qty": 2, "price": 350}, {"title": "Milk", "price": 90, "temperatureTypeDef": "Refrigerator"},
   {"title": "Umbrella", "status": "SoldOut"}],
  "coupons": [{"type": "ECoupon", "couponId": 1, "slaveId": 91, "title": "NT100", "discountPrice": 100}, {"type": "ECoupon", "couponId": 2, "slaveId": 92, "title": "NT30"},
   {"type": "ECoupon", "title": "Points coupon", "source": "POINT_EXCHANGE"}, {"type": "GiftCoupon", "title": "Tote", "rule": "One each"}]}]}""").let {
        runBlocking { TorlaNixApiClientCoroutines.loginTorlaNixMember("TW", 886, "09", "pw", 2, "AndroidApp", "Android", "3.2.0", "", null, null, "", "") }
        Robolectric.buildActivity(app.shoppingcart.ui.ShoppingCartActivity::class.java).setup().get()
    }.also { a -> StandIn.waitUntil { views(a.window.decorView).any { "Coupons" in it.text } } }

    /**
     * A hidden view is skipped together with all its children; shown TextViews are collected in
     * tree order.
     */
    private fun views(v: View = activity.window.decorView): List<TextView> = if (!v.isShown) emptyList() else if (v is TextView) listOf(v)
        else if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun texts() = views().map { it.text.toString() }

    /**
     * Gives the last line of the first shown text that starts with title, such as Tap to use or
     * Selected, or null when no such text is shown.
     */
    private fun state(title: String) = texts().firstOrNull { it.startsWith(title) }?.substringAfterLast("\n")

    private fun click(text: String) {
        // Takes the last match in tree order, then climbs parents until one has a click listener.
        var view: View = views().last { text in it.text }
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cartRowsInOrderAndAPromotionTap() {
        val texts = texts()
        // Worked example: NT$810 is purchaseAmount 2000 less the priced items 400 + 2×350 + 90 =
        // 1190.
        val at = listOf("Add NT$810 more", "Tea ×2 NT$350  (promotion reward)", "Refrigerated", "Milk", "Frozen", "Ice", "Sold out: Umbrella",
            "You have coupons", "Spend 1,000 get points").map { part -> texts.indexOfFirst { part in it } }
        // Every part must be found, and the first text holding each part must not come before the
        // one for the part before it.
        assertTrue(at.all { it >= 0 } && at.sorted() == at)

        click("get points")
        assertEquals(StandIn.server.url + "promotion/detail/7", shadowOf(activity).nextStartedActivity.getStringExtra("com.torlanix.extra.url"))
        // The tap also records an analytics event that names promotion 7 and its engine type.
        assertTrue("cart_promotion|7|PromotionEngine" in AnalyticsTracker.events.last())
    }

    @Test
    fun couponSelector() {
        click("Coupons")
        StandIn.waitUntil { state("NT30") == "Tap to use" }
        click("NT100")
        click("NT30")
        // Tapping NT30 after NT100 leaves only NT30 selected, and tapping it again clears it.
        assertEquals(listOf("Tap to use", "Selected"), listOf(state("NT100"), state("NT30")))
        click("NT30")
        assertEquals("Tap to use", state("NT30"))
        click("Show rule")
        assertTrue("One each" in texts())
        click("Hide rule")
        assertFalse("One each" in texts())
        // The coupon whose source is POINT_EXCHANGE starts another activity instead of being
        // selected.
        click("Points coupon")
        assertNotNull(shadowOf(activity).nextStartedActivity)

        fun keyIn(code: String): String? {
            activity.findViewById<TextView>(R.id.coupon_selector_keyin_edit_text)!!.text = code
            // Reset so that the dialog read below can only come from this attempt; a toast alone
            // makes keyIn return null.
            ShadowDialog.reset()
            click("Use")
            StandIn.waitUntil { ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null }
            return ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        }
        assertEquals("The code NOPE does not exist", keyIn("NOPE"))
        assertEquals("This code needs a purchase of NT$5,000", keyIn("BIG"))
        assertNull(keyIn("HI"))
        assertEquals("The promo code was applied", ShadowToast.getTextOfLatestToast())
        // The applied code shows in the summary, and no row starting with NT30 is shown any more.
        StandIn.waitUntil { texts().any { "Promo code HI  -NT$50" in it } && state("NT30") == null }

        click("Coupons")
        StandIn.waitUntil { state("NT100") == "Tap to use" }
        // The server data is changed in place, so only Refresh can bring the new title NT99 to the
        // list.
        StandIn.server.data.getAsJsonArray("carts")[0].asJsonObject.getAsJsonArray("coupons")[0].asJsonObject.addProperty("title", "NT99")
        click("Refresh")
        StandIn.waitUntil { state("NT99") == "Tap to use" }
        click("NT99")
        click("Confirm")
        // Confirming NT99, the coupon with discountPrice 100, adds an e-coupon line under the
        // promo code line.
        StandIn.waitUntil { texts().any { "Promo code HI  -NT$50\nE-coupon  -NT$100" in it } }
    }
}
