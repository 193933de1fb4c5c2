package app.cart.checkout

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.cart.checkout.shipping.ShippingCouponDiscountChecker
import app.cart.checkout.shipping.ShippingView
import app.core.base.data.session.UserSession
import app.core.common.data.shoppingcart.ShoppingCartDataManager
import app.core.common.order.payment.Payment
import app.core.common.order.payment.PaymentInfo
import app.core.module.cart.ui.checkout.ShippingTypeWrapper
import com.torlanix.data.model.shoppingcart.v4.CheckoutShippingTypeGroup
import com.torlanix.data.model.shoppingcart.v4.DeliveryType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CheckoutHelpersTest {

    @Test
    fun paymentAmountsAndNamesTheShippingCouponRulesAndTheNtdDialog() {
        UserSession.paymentInfos[Payment.CreditCard] = PaymentInfo(1200, "Credit card")
        val payments = CheckoutPaymentHelper(ShoppingCartDataManager())
        assertEquals(1200 to "Credit card", payments.getPaymentAmount(Payment.CreditCard) to payments.getPaymentName(Payment.CreditCard))
        assertEquals(0, payments.getPaymentAmount(Payment.ATM))
        assertNull(payments.getPaymentName(Payment.ATM))

        // Oversea shipping counts a coupon on any delivery type; others only on the selected one.
        fun discounted(profile: String, vararg types: Pair<Long, Boolean>) = with(ShippingCouponDiscountChecker(object : ShippingView {})) {
            ShippingTypeWrapper(CheckoutShippingTypeGroup(null, profile, types.map { DeliveryType(shippingCouponSlaveId = it.first, isSelected = it.second) }))
                .isShippingCouponDiscount()
        }
        assertEquals(listOf(true, false, true), listOf(discounted("Oversea", 5L to false), discounted("Home", 5L to false, 0L to true), discounted("Home", 5L to true)))

        UseNtdDetailClickListener.onClick(View(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()))
        assertEquals("Payments are charged in TWD.", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
