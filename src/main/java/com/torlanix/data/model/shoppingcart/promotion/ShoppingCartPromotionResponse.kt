/*
 * The answer of the cart promotion call: the promotions the cart takes part in and, for each sale
 * page and SKU, whether it is a promotion reward or app-only.
 */
package com.torlanix.data.model.shoppingcart.promotion

/** The promotions of the member's cart and its sale pages' promotion flags. */
class ShoppingCartPromotionResponse(var returnCode: String? = null, var data: Data? = null) {
    class Data(var promotionList: List<ShoppingCartPromotionInfo>? = null, var salePageList: List<PromotionSalePage>? = null)
}

/**
 * Every field may be null and has no other default, so a missing flag is not the same as false.
 */
class ShoppingCartPromotionInfo(
    var promotionEngineId: Long? = null,
    var tagTitle: String? = null,
    var promotionConditionTitle: String? = null,
    var promotionSubtitle: String? = null,
    var promotionQuotaTitle: String? = null,
    var isPromotionMatchCondition: Boolean? = null
)

/**
 * One sale page, keyed by sale page, product and SKU id, with its promotion flags.
 */
class PromotionSalePage(
    var salePageId: Long? = null,
    var saleProductId: Long? = null,
    var saleProductSKUId: Long? = null,
    var isPromotionReward: Boolean? = null,
    var isAppOnlyPromotion: Boolean? = null
)
