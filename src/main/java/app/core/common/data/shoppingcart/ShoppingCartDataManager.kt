package app.core.common.data.shoppingcart

import app.api.client.TorlaNixApiClientCoroutines
import app.common.android.util.FeatureUtils
import app.core.base.data.session.UserSession
import app.core.module.cart.callback.ErrorCallback
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionResponse
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The member's shopping cart: fetched from the server, with the promo code and coupons the member chose.
 * The Calculate action makes the next fetch apply them on the server; after it the action is Get again.
 */
class ShoppingCartDataManager {

    /** Where the cart in hand came from: to be fetched (GetShoppingCart) or already fetched as JSON (FromJson). */
    enum class DataSource { GetShoppingCart, FromJson }

    /**
     * The server receives the action by name, so renaming a constant changes the request.
     */
    enum class Action { Get, Calculate }

    private var dataSource = DataSource.GetShoppingCart
    private var action = Action.Get
    private var promoCode: String? = null
    private var selectedECouponSlaveId: Long? = null
    private var selectedShippingECouponSlaveId: Long? = null
    private var selectedGiftECouponSlaveIds: List<Long>? = null

    var shoppingCart: ShoppingCartV4? = null
        private set

    fun currentDataSource(): DataSource = dataSource

    fun switchDataSource(source: DataSource) {
        dataSource = source
    }

    fun setAction(action: Action) {
        this.action = action
    }

    fun setPromoCode(code: String?) {
        promoCode = code
    }

    /** The coupons to apply with the next calculation (0 for none). */
    fun setSelectedCoupons(eCouponSlaveId: Long, shippingECouponSlaveId: Long, giftECouponSlaveIds: List<Long>) {
        selectedECouponSlaveId = eCouponSlaveId
        selectedShippingECouponSlaveId = shippingECouponSlaveId
        selectedGiftECouponSlaveIds = giftECouponSlaveIds
    }

    /** Fetches the cart on the main thread's scope; a failed call or a cart without data goes to errorCallback. */
    fun fetchShoppingCart(listener: ShoppingCartListener, errorCallback: ErrorCallback? = null) {
        // A new scope per call that nothing here cancels, so the result is delivered even after
        // the caller's screen has gone.
        MainScope().launch(Dispatchers.Main) {
            val cart = try {
                // The promo code and coupons are sent only with Calculate; Get sends nulls. Gift
                // ids are comma-joined, so [3, 7] is sent as "3,7".
                val calculate = action == Action.Calculate
                TorlaNixApiClientCoroutines.webApiService?.getShoppingCart(
                    UserSession.getShopId(), action.name,
                    if (calculate) promoCode else null,
                    if (calculate) selectedECouponSlaveId else null,
                    if (calculate) selectedShippingECouponSlaveId else null,
                    if (calculate) selectedGiftECouponSlaveIds?.joinToString(",") else null
                )?.body()
            } catch (e: Exception) {
                // A thrown call, a null service and a missing body all end as a null cart, which
                // goes to errorCallback.
                FeatureUtils.logException(e)
                null
            }
            // On error, the held cart and the action are left as they were.
            if (cart?.shoppingCartData == null) {
                errorCallback?.onError()
            } else {
                // Reset only on success, so a failed Calculate repeats with the same choices on
                // the next fetch.
                action = Action.Get
                shoppingCart = cart
                listener.onShoppingCartUpdated(cart)
            }
        }
    }

    /** The promotions of the member's cart, or null when the call fails. */
    suspend fun fetchPromotions(): ShoppingCartPromotionResponse? = try {
        // Failures become null instead of propagating to the caller.
        TorlaNixApiClientCoroutines.webApiService?.getShoppingCartPromotions(UserSession.getShopId())?.body()
    } catch (e: Exception) {
        FeatureUtils.logException(e)
        null
    }
}
