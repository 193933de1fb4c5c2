package app.shoppingcart.couponselector.item

import android.content.Context
import app.core.base.data.session.UserSession

/** Asks for the coupons usable on the member's cart of this shop. */
class CouponListRequest(val context: Context) {
    /**
     * Read once at construction; a later shop change needs a new request.
     */
    val shopId: Int = UserSession.getShopId()
}
