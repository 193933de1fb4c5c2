package app.cart.promotion.section.coupon.used

import android.content.Context
import app.cart.promotion.item.TextItem

/**
 * Which kind of coupon a used-coupon row stands for.
 */
enum class CouponType { PromoCode, ShippingCoupon, ECoupon }

/** A coupon used on the cart, shown in the coupon section with its price. */
class UsedCouponItem(val couponType: CouponType, val title: String, val price: String) : TextItem(17, 0) {
    /**
     * Two spaces separate title and price. The price is shown as the string it was given.
     */
    override fun getText(context: Context) = "$title  $price"
}
