package app.cart.promotion

import android.content.Context
import app.cart.promotion.factory.CartItemFactory
import app.cart.promotion.item.TextItem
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
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prompts = mutableListOf<BigDecimal>()

    private fun rows(cart: String, promotions: String = "{}"): List<CartListItem> {
        val presenter = CartPresenter(object : CartPresenter.CartView {
            override fun showItems(items: List<CartListItem>) {}
            override fun refreshView() {}
            override fun getContext() = context
            override fun showUnReachPurchaseExtraAmount(amount: BigDecimal) { prompts.add(amount) }
        })
        val v4 = Gson().fromJson("""{"shoppingCartData": $cart}""", ShoppingCartV4::class.java)
        CartPromotionMapper(presenter, CartItemFactory(v4, context), v4).invoke(Gson().fromJson(promotions, ShoppingCartPromotionResponse::class.java))
        return presenter.viewModel.items
    }

    private fun names(items: List<CartListItem>) = items.map { (it as? SalePageCartItem)?.salePage?.title ?: it.javaClass.simpleName }

    private fun coupons(cart: String) = rows(cart).filterIsInstance<CouponSectionItem>().single()

    @Test
    fun groupsGoNormalRefrigeratedFreezerWithOneHeaderEachAndThePromptFor1To49Pages() {
        val g = { t: String, title: String -> """{"temperatureTypeDef": "$t", "salePageList": [{"title": "$title"}]}""" }
        val items = rows("""{"totalSalePageCount": 49, "unReachPurchaseExtraAmount": 10, "salePageGroupList": [${g("Freezer", "F1")},
            ${g("Refrigerator", "R1")}, ${g("Normal", "N1")}, ${g("Ambient", "X")}], "salePageGiftECouponGroupList": [${g("Freezer", "F2")}]}""")
        assertEquals(listOf("N1", "RefrigeratedGroupHeader", "R1", "FreezerGroupHeader", "F1", "F2", "CouponSectionItem", "CartSummaryItem"), names(items))
        rows("""{"totalSalePageCount": 50}""")
        assertEquals(listOf("CouponSectionItem", "CartSummaryItem"), names(rows("""{"totalSalePageCount": 0}""")))
        assertEquals(listOf(BigDecimal.TEN), prompts)
    }

    @Test
    fun usedCouponsShowTheirPricesAndTheHintNeedsAUsableUnselectedCoupon() {
        val used = coupons("""{"promoCodeInfo": {"promoCode": "HI", "isMatched": true, "discountPrice": 50}, "selectedECouponSlaveId": 3, "eCouponDiscount": 1200}""")
        assertEquals(listOf("Promo code HI  -NT$50", "E-coupon  -NT$1,200"), used.itemList.map { (it as TextItem).getText(context) })
        val usable = """"eCouponCouponDetailList": [{"slaveId": 3, "isAchieveUsingRange": true}]"""
        assertEquals(true, coupons("{$usable}").shouldShowECouponHint)
        assertEquals(false, coupons("""{$usable, "selectedECouponSlaveId": 3}""").shouldShowECouponHint)
        assertEquals(false, coupons("""{"eCouponCouponDetailList": [{"isAchieveUsingRange": false}]}""").shouldShowECouponHint)
        assertEquals(true, coupons("""{"giftECouponCouponDetailList": [{"isAchieveUsingRange": true}]}""").shouldShowECouponHint)
    }

    @Test
    fun onlyMatchedPromotionsShowAfterASpacerAndTheLastIsMarked() {
        val items = rows("null", """{"data": {"promotionList": [{"promotionEngineId": 1, "isPromotionMatchCondition": true},
            {"promotionEngineId": 2}, {"promotionEngineId": 3, "isPromotionMatchCondition": true}]}}""")
        assertEquals(listOf("CouponSectionItem", "PromotionSpacerWrapper", "RewardPointPromotionWrapper", "RewardPointPromotionWrapper"), names(items))
        assertEquals(listOf(1 to false, 3 to true), items.filterIsInstance<RewardPointPromotionWrapper>().map { it.promotionId to it.isLast })
    }
}
