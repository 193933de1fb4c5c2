package app.shoppingcart

import app.core.analytics.AnalyticsTracker
import com.torlanix.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ShoppingCartActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = StandIn.server.let { }
    }

    @Test
    fun theCartShowsItsSectionsInOrderAndAPromotionTapOpensItsPage() {
        val activity = Cart.open()
        val texts = Cart.texts(activity)
        val order = listOf("Tea ×2 NT$350", "Refrigerated", "Milk", "Frozen", "Ice cream", "Sold out: Umbrella", "Coupons", "Spend 1,000 get 100 points")
        val at = order.map { part -> texts.indexOfFirst { part in it } }
        assertTrue(texts.toString(), at.all { it >= 0 } && at.sorted() == at)
        assertTrue(texts.none { "Spend 3000" in it })
        assertTrue(texts.any { it.startsWith("Tea") && "(promotion reward)" in it })
        assertTrue("Add NT$810 more to reach the purchase amount" in texts)
        assertTrue(texts.any { "You have coupons to use" in it })

        Cart.click(activity, "get 100 points")
        assertEquals(StandIn.server.url + "promotion/detail/7", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(AnalyticsTracker.events.last().startsWith("item_click|cart_promotion|7|PromotionEngine"))
    }
}
