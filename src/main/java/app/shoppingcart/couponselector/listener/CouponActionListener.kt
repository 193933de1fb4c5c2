/*
 * The callbacks that CouponAdapter's rows invoke; couponId and promotionId together identify the
 * tapped coupon.
 */
package app.shoppingcart.couponselector.listener

import app.core.data.coupon.CouponSource

/** What a coupon selector row can ask for. */
interface CouponActionListener {
    /**
     * from is the gift coupon's source as read in CouponItem.from.
     */
    fun openGiftCouponPage(couponId: Long, promotionId: Long, from: CouponSource)
    /**
     * Called by the adapter's last row, the refresh row.
     */
    fun onRefreshRequested()
    fun updateCouponSelected(couponId: Long, promotionId: Long)
    fun updateCouponUnselected(couponId: Long, promotionId: Long)
    fun onPointExchangeSelected(couponId: Long, promotionId: Long)
    fun onPointExchangeRemoved(couponId: Long, promotionId: Long)
    fun updateCouponRule(couponId: Long, promotionId: Long)
}
