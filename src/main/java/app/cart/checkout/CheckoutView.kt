/*
 * Contract the checkout screen implements so checkout logic can drive it. It covers rendering the
 * cart, shipping list, prices, promotions and coupon messages, loading state, toasts and dialogs,
 * navigation and statistics tracking. It also reports back the cart id and whether a given
 * shipping coupon is selected.
 */
package app.cart.checkout

import androidx.annotation.StringRes
import app.core.module.cart.statistics.CartStatistics
import app.core.module.cart.ui.checkout.ShippingTypeWrapper
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.ecoupon.ShippingCouponDetail
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import com.torlanix.data.model.shoppingcart.v4.StatisticsTypeDef
import java.math.BigDecimal

interface CheckoutView {
    fun openUrl(url: String)
    fun renderCart(cart: ShoppingCartData)
    fun getString(@StringRes resId: Int): String

    fun navigateTo(path: String)

    fun trackStatistics(type: StatisticsTypeDef, category: CartStatistics.Category)

    fun showErrorDialog(
        returnCode: ReturnCode,
        tag: String,
        titleId: Int,
        messageId: Int
    )

    fun showShippingList(
        shippingList: List<ShippingTypeWrapper>,
        shippingCouponDetail: ShippingCouponDetail
    )

    fun showPriceInfo(
        label: String,
        amount: BigDecimal
    )

    fun showNotice(title: String)
    fun setLoadingState(isLoading: Boolean)
    fun showToast(message: String)

    /**
     * A shipping coupon is identified here by the pair of its string id and its integer slave id,
     * not by either one alone.
     */
    fun isShippingCouponSelected(
        couponId: String,
        couponSlaveId: Int
    ): Boolean

    fun clearCart()

    fun showRetryDialog(
        returnCode: ReturnCode,
        tag: String,
        titleId: Int,
        messageId: Int
    )

    fun showPromotionText(promotionText: String)
    fun showPromotionList(promotions: List<CheckoutItem>)

    fun showCouponMessage(message: String)
    fun showLoading()
    fun hideLoading()

    fun showAmount(
        type: String,
        amount: BigDecimal
    )
    fun getCartId(): String

    fun showDialog(title: String, message: String)
}
