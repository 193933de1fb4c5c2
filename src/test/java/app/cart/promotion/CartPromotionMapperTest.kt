/*
 * Runs CartPromotionMapper over carts and promotion responses written as JSON. It then checks the
 * row list left on the presenter's view model: the order of groups and sections, the extra-amount
 * prompt, matched promotions and the coupon hint.
 */
package app.cart.promotion

import app.cart.promotion.factory.CartItemFactory
import app.cart.promotion.section.coupon.CouponSectionItem
import app.cart.promotion.view.RewardPointPromotionWrapper
import app.core.common.data.cart.CartListItem
import app.shoppingcart.list.SalePageCartItem
import com.google.gson.Gson
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionResponse
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CartPromotionMapperTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Shared by every rows call in a test, so it gathers prompts across carts.
     */
    private val prompts = mutableListOf<BigDecimal>()

    private fun rows(cart: String, promotions: String = "{}") = CartPresenter(object : CartPresenter.CartView {
        override fun showItems(items: List<CartListItem>) {}
        override fun refreshView() {}
        override fun getContext() = context
        override fun showUnReachPurchaseExtraAmount(amount: BigDecimal) { prompts.add(amount) }
    }).also {
        // The cart JSON is wrapped under shoppingCartData, so passing null gives a ShoppingCartV4
        // without cart data.
        val v4 = Gson().fromJson("""{"shoppingCartData": $cart}""", ShoppingCartV4::class.java)
        CartPromotionMapper(it, CartItemFactory(v4, context), v4).invoke(Gson().fromJson(promotions, ShoppingCartPromotionResponse::class.java))
    }.viewModel.items

    private fun hint(cart: String) = (rows(cart)[0] as CouponSectionItem).shouldShowECouponHint

    @Test
    fun rules() {
        // Builds one group of the given temperature type, holding one sale page titled with the
        // type's first letter.
        val g = { t: String -> """{"temperatureTypeDef": "$t", "salePageList": [{"title": "${t[0]}"}]}""" }
        val items = rows("""{"totalSalePageCount": 49, "unReachPurchaseExtraAmount": 10,
            "salePageGroupList": [${g("Freezer")}, ${g("Refrigerator")}, ${g("Normal")}, ${g("Ambient")}], "salePageGiftECouponGroupList": [${g("Freezer")}]}""")
        // Sale-page rows show their title and other rows the first six letters of their class
        // name. The Ambient group's A never appears, and the gift Freezer group's F follows the
        // Freezer group's.
        assertEquals(listOf("N", "Refrig", "R", "Freeze", "F", "F", "Coupon", "CartSu"),
            items.map { (it as? SalePageCartItem)?.salePage?.title ?: it.javaClass.simpleName.take(6) })
        rows("""{"totalSalePageCount": 50}""")
        // Only the first cart, with 49 pages and an unreached 10, leaves a prompt; the 50-page
        // cart adds none.
        assertEquals(listOf(BigDecimal.TEN), prompts)

        // Matched promotions after a spacer, the last marked; the coupon hint.
        val promotions = rows("null", """{"data": {"promotionList": [{"isPromotionMatchCondition": true}, {}, {"isPromotionMatchCondition": true}]}}""")
        // The two rows before the promotions are dropped. Of the three promotions, only the two
        // matched ones become rows, and only the last has isLast.
        assertEquals(listOf(false, true), promotions.drop(2).map { (it as RewardPointPromotionWrapper).isLast })

        val usable = """"eCouponCouponDetailList": [{"slaveId": 3, "isAchieveUsingRange": true}]"""
        // The hint shows for a usable coupon not yet selected. It does not show once that coupon's
        // slaveId 3 is the selected one. It also shows for a usable gift coupon.
        assertEquals(listOf(true, false, true), listOf(hint("{$usable}"), hint("""{$usable, "selectedECouponSlaveId": 3}"""),
            hint("""{"giftECouponCouponDetailList": [{"isAchieveUsingRange": true}]}""")))
    }
}
