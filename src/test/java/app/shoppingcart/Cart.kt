package app.shoppingcart

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.client.TorlaNixApiClientCoroutines
import app.shoppingcart.ui.ShoppingCartActivity
import com.torlanix.StandIn
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A member with a cart (NT$700 of tea, frozen and chilled goods, a sold-out page), coupons, promotions and promo codes. */
object Cart {
    const val DATA = """{"members": [{"phone": "0911", "password": "pw"}],
 "promoCodes": [{"code": "HI", "discountPrice": 50, "reachPrice": 300, "canUseECoupon": true}, {"code": "BIG", "reachPrice": 5000}],
 "promotions": [{"id": 7, "engine": true, "tagTitle": "Points", "title": "Spend 1000 get 100 points", "threshold": 500, "salePageIds": [1], "rewardSalePageIds": [1]},
   {"id": 8, "engine": true, "tagTitle": "Gift", "title": "Spend 3000", "threshold": 3000}],
 "carts": [{"phone": "0911", "purchaseAmount": 2000, "salePages": [
   {"salePageId": 2, "title": "Ice cream", "qty": 1, "price": 400, "temperatureTypeDef": "Freezer"},
   {"salePageId": 1, "title": "Tea", "qty": 2, "price": 350, "temperatureTypeDef": "Normal"},
   {"salePageId": 3, "title": "Milk", "qty": 1, "price": 90, "temperatureTypeDef": "Refrigerator"},
   {"salePageId": 4, "title": "Umbrella", "qty": 1, "price": 500, "status": "SoldOut"}],
  "coupons": [{"type": "ECoupon", "couponId": 501, "promotionId": 61, "slaveId": 91, "title": "NT100 off", "discountPrice": 100, "minPrice": 1000},
   {"type": "ECoupon", "couponId": 502, "promotionId": 62, "slaveId": 92, "title": "NT30 off", "discountPrice": 30},
   {"type": "ECoupon", "couponId": 503, "promotionId": 63, "slaveId": 93, "title": "Points coupon", "source": "POINT_EXCHANGE"},
   {"type": "GiftCoupon", "couponId": 701, "promotionId": 81, "slaveId": 94, "title": "Tote bag", "rule": "One each"}]}]}"""

    /** Logs the member in and opens the cart screen. */
    fun open(): ShoppingCartActivity {
        StandIn.load(DATA)
        runBlocking { TorlaNixApiClientCoroutines.loginTorlaNixMember("TW", 886, "0911", "pw", 2, "AndroidApp", "Android", "3.2.0", "", null, null, "", "") }
        return Robolectric.buildActivity(ShoppingCartActivity::class.java).setup().get().also { activity -> waitFor { texts(activity).any { "Coupons" in it } } }
    }

    fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < until)
        throw AssertionError("timed out")
    }

    fun textViews(activity: ShoppingCartActivity): List<TextView> {
        fun walk(v: View): List<TextView> = when (v) {
            is TextView -> if (v.isShown) listOf(v) else emptyList()
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(activity.window.decorView)
    }

    fun texts(activity: ShoppingCartActivity) = textViews(activity).map { it.text.toString() }

    fun click(activity: ShoppingCartActivity, text: String) {
        var view: View = textViews(activity).last { text in it.text.toString() }
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
