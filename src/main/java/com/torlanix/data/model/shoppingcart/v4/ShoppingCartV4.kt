/*
 * Models the cart API's answer. ShoppingCartV4 wraps ShoppingCartData, which splits the cart's
 * sale pages into sections: groups by temperature, gift e-coupon groups, and lists of pages that
 * cannot check out because they are sold out, have no checkout period, lack points or have not
 * reached the extra-purchase threshold. Alongside these sit the chosen shipping group and area,
 * coupon details, the promo code and BigDecimal totals. Most fields default to null. The two
 * selected coupon slave ids default to 0 instead.
 */
package com.torlanix.data.model.shoppingcart.v4

import com.torlanix.data.model.ecoupon.ShippingCouponDetail
import java.math.BigDecimal

/** The member's shopping cart as the cart API answers it. */
class ShoppingCartV4(var returnCode: String? = null, var message: String? = null, var shoppingCartData: ShoppingCartData? = null)

/** The cart's sale pages by section, its coupons, shipping and totals. */
class ShoppingCartData(
    var totalSalePageCount: Int? = null,
    var totalPrice: BigDecimal? = null,
    var totalPayment: BigDecimal? = null,
    var unReachPurchaseExtraAmount: BigDecimal? = null,
    var promotionList: List<PromotionList>? = null,
    var salePageGroupList: List<SalePageGroup>? = null,
    var salePageGiftECouponGroupList: List<SalePageGroup>? = null,
    var unMappingCheckoutSalePageList: List<SalePageList>? = null,
    var nonRetailSameCartSalePageList: List<SalePageList>? = null,
    var soldoutSalePageList: List<SalePageList>? = null,
    var noAvailableCheckoutPeriodSalePageList: List<SalePageList>? = null,
    var insufficientPointsSalePageList: List<SalePageList>? = null,
    var unReachPurchaseExtraAmountThresholdSalePageList: List<SalePageList>? = null,
    var selectedCheckoutShippingTypeGroup: CheckoutShippingTypeGroup? = null,
    var selectedShippingArea: ShippingArea? = null,
    var selectedECouponSlaveId: Long = 0L,
    var selectedShippingECouponSlaveId: Long = 0L,
    var promoCodeInfo: PromoCodeInfo? = null,
    var eCouponDiscount: BigDecimal? = null,
    var shippingCouponDetailList: List<ShippingCouponDetail>? = null,
    var eCouponCouponDetailList: List<ECouponCouponDetail>? = null,
    var giftECouponCouponDetailList: List<ECouponCouponDetail>? = null,
    var checkoutType: CheckoutType? = null
)

/** One sale page (product and SKU) in the cart. */
class SalePageList(
    var salePageId: Int = 0,
    var saleProductId: Int = 0,
    var saleProductSKUId: Int = 0,
    var title: String? = null,
    var qty: Int = 0,
    var price: BigDecimal? = null,
    var temperatureTypeDef: String? = null,
    var isGiftECouponSalePage: Boolean = false,
    var payShippingIntersectionStatus: PayShippingIntersectionStatus? = null
)

/**
 * A section of sale pages that share one temperatureTypeDef string. TemperatureTypeDef.from maps
 * that string case-insensitively, so "freezer" gives Freezer.
 */
class SalePageGroup(var temperatureTypeDef: String? = null, var salePageList: List<SalePageList>? = null)

/** A promotion the cart takes part in. */
class PromotionList(
    var promotionId: Int = 0,
    var tagTitle: String? = null,
    var title: String? = null,
    var isPromotionMatchCondition: Boolean? = null
)

/**
 * The chosen shipping type group. deliveryTypeList defaults to an empty list, not null, so it can
 * be iterated without a null check.
 */
class CheckoutShippingTypeGroup(
    var name: String? = null,
    var shippingProfileTypeDef: String? = null,
    var deliveryTypeList: List<DeliveryType> = emptyList()
)

/**
 * One delivery option in a shipping group; shippingCouponSlaveId defaults to 0, like the cart's
 * selected coupon ids.
 */
class DeliveryType(
    var typeName: String? = null,
    var temperatureTypeDef: String? = null,
    var isSelected: Boolean = false,
    var shippingCouponSlaveId: Long = 0L
)

/**
 * isDisplayDeliveryType is nullable, so a missing value stays distinct from false.
 */
class ShippingArea(var name: String? = null, var deliveryTypeName: String? = null, var isDisplayDeliveryType: Boolean? = null)

/**
 * The promo code the cart holds, whether it matched, and its discount.
 */
class PromoCodeInfo(var promoCode: String? = null, var isMatched: Boolean? = null, var discountPrice: BigDecimal? = null)

/** An e-coupon or gift e-coupon the cart can use. */
class ECouponCouponDetail(
    var slaveId: Long? = null,
    var discountTypeDef: String? = null,
    var isAchieveUsingRange: Boolean? = null,
    var isSelected: Boolean? = null
)

/**
 * Hints about the shop's shipping types for this checkout, as plain strings.
 */
class CheckoutType(var shopShippingTypeHints: List<String>? = null)

/**
 * Pairs a shipping profile type with its title.
 */
class ShopShippingTypeDisplaySettingDetail(var shippingProfileTypeDef: String? = null, var title: String? = null)

/** The answer of the promo code calculation. */
class PromoCodeResult(var returnCode: String? = null, var message: String? = null, var data: Data? = null) {
    // Whether the promo code matched, whether e-coupons can still be used with it, and its
    // reachPrice as a BigDecimal.
    class Data(var isMatched: Boolean? = null, var canUseECoupon: Boolean? = null, var reachPrice: BigDecimal? = null)
}
