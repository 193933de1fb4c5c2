package app.shoppingcart

import android.widget.EditText
import android.widget.TextView
import com.torlanix.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CouponSelectorTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = StandIn.server.let { }
    }

    private val activity = Cart.open().also { Cart.click(it, "Coupons") }

    private fun state(title: String) = Cart.texts(activity).first { it.startsWith(title) }.substringAfterLast("\n")

    @Test
    fun couponsSelectOneAtATimeRulesToggleAndConfirmAppliesTheChoice() {
        Cart.waitFor { state("NT30 off") == "Tap to use" }
        Cart.click(activity, "NT100 off")
        Cart.click(activity, "NT30 off")
        assertEquals(listOf("Tap to use", "Selected"), listOf(state("NT100 off"), state("NT30 off")))
        Cart.click(activity, "NT30 off")
        assertEquals("Tap to use", state("NT30 off"))
        Cart.click(activity, "Show rule")
        assertTrue("One each" in Cart.texts(activity))
        Cart.click(activity, "Hide rule")
        assertTrue("One each" !in Cart.texts(activity))
        Cart.click(activity, "Points coupon")
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("ECoupon/Detail/503?promotionId=63&from=arg_from_shopping_cart_ecoupon"))

        Cart.click(activity, "NT100 off")
        Cart.click(activity, "Confirm")
        Cart.waitFor { Cart.texts(activity).any { "E-coupon  -NT$100" in it } }
        assertTrue(Cart.texts(activity).none { "NT30 off" in it })
    }

    @Test
    fun aPromoCodeIsAppliedOrRefusedWithThePriceOrTheServersMessage() {
        Cart.waitFor { Cart.texts(activity).any { "NT30 off" in it } }
        fun keyIn(code: String): String {
            activity.findViewById<EditText>(R.id.coupon_selector_keyin_edit_text)!!.setText(code)
            activity.findViewById<TextView>(R.id.coupon_selector_keyin_confirm_button)!!.performClick()
            val before = ShadowDialog.getLatestDialog()
            Cart.waitFor { ShadowDialog.getLatestDialog() !== before || ShadowToast.getLatestToast() != null }
            return ShadowDialog.getLatestDialog()?.takeIf { it !== before }?.run { dismiss(); findViewById<TextView>(android.R.id.message)!!.text.toString() }.orEmpty()
        }
        assertEquals("The code NOPE does not exist", keyIn("NOPE"))
        assertEquals("This code needs a purchase of NT$5,000", keyIn("BIG"))
        assertEquals("", keyIn("HI"))
        assertEquals("The promo code was applied", ShadowToast.getTextOfLatestToast())
        Cart.waitFor { Cart.texts(activity).any { "Promo code HI  -NT$50" in it } }
        assertTrue(Cart.texts(activity).none { "NT30 off" in it })
    }
}
