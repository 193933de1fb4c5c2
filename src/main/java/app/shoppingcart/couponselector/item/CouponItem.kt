/*
 * The coupon selector's rows, modelled as a sealed hierarchy of immutable data classes. The from
 * function maps each coupon of the server's list answer to one subclass by its type string and
 * drops any kind it does not know.
 */
package app.shoppingcart.couponselector.item

import app.core.data.coupon.CouponSource
import com.torlanix.data.model.ecoupon.ShoppingCartCoupon

/** A row of the coupon selector: an e-coupon, a shipping coupon (Coupon) or a gift coupon with its rule. */
sealed class CouponItem {
    abstract val couponId: Long
    abstract val promotionId: Long
    /**
     * slaveId, not couponId, is what ShoppingCartRepo.applyCoupons hands to the cart data manager.
     */
    abstract val slaveId: Long
    abstract val title: String
    abstract val description: String
    abstract val isUsable: Boolean
    abstract val isSelected: Boolean

    /**
     * Only e-coupons and gift coupons carry a source; the adapter uses it to pick out
     * point-exchange e-coupons.
     */
    data class ECoupon(
        override val couponId: Long, override val promotionId: Long, override val slaveId: Long, override val title: String,
        override val description: String, override val isUsable: Boolean, override val isSelected: Boolean, val source: CouponSource
    ) : CouponItem()

    data class Coupon(
        override val couponId: Long, override val promotionId: Long, override val slaveId: Long, override val title: String,
        override val description: String, override val isUsable: Boolean, override val isSelected: Boolean
    ) : CouponItem()

    /**
     * isRuleShown drives the adapter's rule toggle and rule text, and from always starts it at
     * false.
     */
    data class GiftCoupon(
        override val couponId: Long, override val promotionId: Long, override val slaveId: Long, override val title: String,
        override val description: String, override val isUsable: Boolean, override val isSelected: Boolean, val rule: String,
        val isRuleShown: Boolean, val source: CouponSource
    ) : CouponItem()

    companion object {
        /** The row for a coupon of the list answer; an unknown kind has none. */
        fun from(c: ShoppingCartCoupon): CouponItem? {
            // A null title or description becomes an empty string, so the row text never prints
            // null.
            val title = c.title.orEmpty()
            val description = c.description.orEmpty()
            // The match is exact: "ShippingCoupon" becomes Coupon, while "shippingcoupon" or a new
            // kind returns null and is dropped by fetchCoupons' mapNotNull.
            return when (c.type) {
                "ECoupon" -> ECoupon(c.couponId, c.promotionId, c.slaveId, title, description, c.isUsable, c.isSelected, CouponSource.from(c.source))
                "ShippingCoupon" -> Coupon(c.couponId, c.promotionId, c.slaveId, title, description, c.isUsable, c.isSelected)
                "GiftCoupon" -> GiftCoupon(
                    c.couponId, c.promotionId, c.slaveId, title, description, c.isUsable, c.isSelected, c.rule.orEmpty(), false,
                    CouponSource.from(c.source)
                )
                else -> null
            }
        }
    }
}
