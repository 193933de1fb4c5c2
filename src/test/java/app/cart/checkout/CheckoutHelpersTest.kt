/*
 * Checks three checkout helpers: payment amounts and names read from UserSession.paymentInfos, the
 * shipping-coupon rule of ShippingTypeWrapper, and the dialog shown by UseNtdDetailClickListener.
 */
package app.cart.checkout

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.cart.checkout.shipping.ShippingCouponDiscountChecker
import app.cart.checkout.shipping.ShippingView
import app.core.base.data.session.UserSession
import app.core.common.order.payment.*
import app.core.module.cart.ui.checkout.ShippingTypeWrapper
import com.torlanix.data.model.shoppingcart.v4.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CheckoutHelpersTest {

    @Test
    fun paymentsShippingCouponRuleAndNtdDialog() {
        UserSession.paymentInfos[Payment.CreditCard] = PaymentInfo(1200, "Card")
        val pay = CheckoutPaymentHelper(app.core.common.data.shoppingcart.ShoppingCartDataManager())
        // CreditCard has an entry and gives 1200 and Card. ATM has no entry in this test and gives
        // 0 and null.
        assertEquals(listOf(1200, "Card", 0, null), listOf(Payment.CreditCard, Payment.ATM).flatMap { listOf(pay.getPaymentAmount(it), pay.getPaymentName(it)) })

        // Each pair becomes one DeliveryType, with its Boolean as the third argument and its Long
        // as the fourth, inside a group that has the given profile.
        fun discounted(profile: String, vararg types: Pair<Long, Boolean>) = with(ShippingCouponDiscountChecker(object : ShippingView {})) {
            ShippingTypeWrapper(CheckoutShippingTypeGroup(null, profile, types.map { DeliveryType(null, null, it.second, it.first) })).isShippingCouponDiscount()
        }
        // Oversea with one (5, false) type gives true. Home with (5, false) and (0, true) gives
        // false. Home with only (5, true) gives true.
        assertEquals(listOf(true, false, true), listOf(discounted("Oversea", 5L to false), discounted("Home", 5L to false, 0L to true), discounted("Home", 5L to true)))

        UseNtdDetailClickListener.onClick(View(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()))
        // The message is read from the latest dialog, which the click opened on a fully set-up
        // activity.
        assertEquals("Payments are charged in TWD.", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
