/*
 * Models the cart's coupons, and maps type strings from API answers to enum values by exact
 * constant name.
 */
package com.torlanix.data.model.ecoupon

import java.math.BigDecimal

/** A shipping coupon the cart can use. */
class ShippingCouponDetail(
    var slaveId: Long? = null,
    var discountTypeDef: String? = null,
    var discountPrice: BigDecimal? = null,
    var discountPercent: BigDecimal? = null,
    var isAchieveUsingRange: Boolean? = null
)

enum class ShippingCouponDiscountType {
    Subtraction, Discount, FreeShipping;

    companion object {
        /**
         * Compares the string with each constant's name case-sensitively. "FreeShipping" gives
         * FreeShipping, while "freeshipping", null or an unknown name gives null.
         */
        fun from(value: String?): ShippingCouponDiscountType? = values().find { it.name == value }
    }
}

enum class DispatchCodeType {
    ECoupon, ShippingCoupon, PromoCode;

    companion object {
        /**
         * Uses the same exact-name lookup: "PromoCode" gives PromoCode, and anything else gives
         * null.
         */
        fun from(value: String?): DispatchCodeType? = values().find { it.name == value }
    }
}

/** A coupon of the coupon selector: its kind (ECoupon, ShippingCoupon, GiftCoupon) and state on the cart. */
class ShoppingCartCoupon(
    var type: String? = null,
    var couponId: Long = 0L,
    var promotionId: Long = 0L,
    var slaveId: Long = 0L,
    var title: String? = null,
    var description: String? = null,
    var rule: String? = null,
    var isUsable: Boolean = false,
    var isSelected: Boolean = false,
    var source: String? = null
)

/**
 * The list the coupon selector reads; data may be null.
 */
class ShoppingCartCouponList(var returnCode: String? = null, var message: String? = null, var data: List<ShoppingCartCoupon>? = null)
