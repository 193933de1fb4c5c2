package app.cart.checkout.shipping

import app.core.module.cart.ui.checkout.ShippingTypeWrapper
import app.core.shipping.ShippingProfileType

class ShippingCouponDiscountChecker(val view: ShippingView) {
    var discountFlag = 0

    // Oversea shipping counts any delivery type bound to a shipping coupon; other types only a selected one
    fun ShippingTypeWrapper.isShippingCouponDiscount(): Boolean {
        return when (ShippingProfileType.from(displayShippingType.shippingProfileTypeDef)) {
            ShippingProfileType.Oversea -> displayShippingType.deliveryTypeList.any { it.shippingCouponSlaveId != 0L }

            else -> displayShippingType.deliveryTypeList.any {
                it.shippingCouponSlaveId != 0L &&
                        it.isSelected
            }
        }
    }
}
