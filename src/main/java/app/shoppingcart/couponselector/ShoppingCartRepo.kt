package app.shoppingcart.couponselector

import android.content.Context
import app.api.client.TorlaNixApiClientCoroutines
import app.core.base.data.session.UserSession
import app.core.common.data.shoppingcart.ShoppingCartDataManager
import app.core.common.data.shoppingcart.ShoppingCartListener
import app.core.module.cart.callback.ErrorCallback
import app.shoppingcart.couponselector.item.CouponItem
import app.shoppingcart.couponselector.item.CouponListRequest
import app.shoppingcart.ui.ShoppingCartHost
import com.torlanix.data.model.shoppingcart.v4.PromoCodeResult

/** The coupon selector's data: the member's cart through the cart data manager, its coupons and the promo code calculation. */
class ShoppingCartRepo(val context: Context, private val host: ShoppingCartHost) {

    /**
     * Must be set before any fetch or applyCoupons; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shoppingCartDataManager: ShoppingCartDataManager

    fun fetchShoppingCartData(listener: ShoppingCartListener) = refresh(listener, null)

    /** Fetches the cart; the host shows each cart fetched, then the listener goes on. */
    fun refresh(listener: ShoppingCartListener, errorCallback: ErrorCallback?) {
        shoppingCartDataManager.fetchShoppingCart(ShoppingCartListener { cart ->
            host.showShoppingCart(cart)
            // The host shows the cart before the listener runs, so a listener that refetches
            // coupons does so after the screen updated.
            listener.onShoppingCartUpdated(cart)
        }, errorCallback)
    }

    /**
     * A missing service, response body or data gives an empty list; kinds CouponItem.from doesn't
     * know are dropped.
     */
    suspend fun fetchCoupons(request: CouponListRequest): List<CouponItem> =
        TorlaNixApiClientCoroutines.webApiService?.getShoppingCartCouponList(request.shopId)?.body()?.data.orEmpty().mapNotNull { CouponItem.from(it) }

    /**
     * Null when the service or the body is missing.
     */
    suspend fun calculatePromoCode(code: String): PromoCodeResult? =
        TorlaNixApiClientCoroutines.webApiService?.calculatePromoCode(UserSession.getShopId(), code)?.body()

    /** The selected coupons go to the cart with the next calculation. */
    fun applyCoupons(coupons: List<CouponItem>) {
        val selected = coupons.filter { it.isSelected }
        // Only the first selected e-coupon and shipping coupon are sent (0 when none); every
        // selected gift coupon is.
        shoppingCartDataManager.setSelectedCoupons(
            selected.filterIsInstance<CouponItem.ECoupon>().firstOrNull()?.slaveId ?: 0L,
            selected.filterIsInstance<CouponItem.Coupon>().firstOrNull()?.slaveId ?: 0L,
            selected.filterIsInstance<CouponItem.GiftCoupon>().map { it.slaveId }
        )
        shoppingCartDataManager.setAction(ShoppingCartDataManager.Action.Calculate)
    }
}
