package app.cart.promotion.factory

import com.torlanix.data.model.ecoupon.ShippingCouponDetail
import com.torlanix.data.model.ecoupon.ShippingCouponDiscountType
import com.torlanix.data.model.shoppingcart.v4.ECouponCouponDetail

/** Whether a coupon of the cart can be used: it needs the cart to reach its using range. */
class ECouponUsabilityChecker {
    enum class ECouponUsability { Usable, UnderUsingRange, FreeShippingInCart }
    enum class GiftECouponUsability { Usable, UnderUsingRange }
    enum class ShippingCouponUsability { Usable, UnderUsingRange }

    /** A free-shipping e-coupon is of no use when the cart already ships free. */
    fun getECouponUsability(hasFreeShippingEntity: Boolean, detail: ECouponCouponDetail): ECouponUsability = when {
        // A null isAchieveUsingRange counts as not reached. This check runs first, so an unreached
        // coupon is never reported as FreeShippingInCart.
        detail.isAchieveUsingRange != true -> ECouponUsability.UnderUsingRange
        // Only free-shipping coupons are flagged. Coupons with other discount types stay usable
        // even when the cart already ships free.
        hasFreeShippingEntity && ShippingCouponDiscountType.from(detail.discountTypeDef) == ShippingCouponDiscountType.FreeShipping ->
            ECouponUsability.FreeShippingInCart
        else -> ECouponUsability.Usable
    }

    /**
     * Gift coupons ignore free shipping, and only the using range counts. Null means the range is
     * not reached.
     */
    fun getGiftECouponUsability(detail: ECouponCouponDetail): GiftECouponUsability =
        if (detail.isAchieveUsingRange == true) GiftECouponUsability.Usable else GiftECouponUsability.UnderUsingRange

    /**
     * The same rule applies to shipping coupons: only a true isAchieveUsingRange makes them
     * usable.
     */
    fun getShippingCouponUsability(detail: ShippingCouponDetail): ShippingCouponUsability =
        if (detail.isAchieveUsingRange == true) ShippingCouponUsability.Usable else ShippingCouponUsability.UnderUsingRange
}
