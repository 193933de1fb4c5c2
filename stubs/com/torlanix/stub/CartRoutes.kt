// Stand-in routes: the member's shopping cart (its sections, coupons and promo code computed from the cart's
// sale pages), the cart's promotions, the coupons usable on it and the promo code calculation. The chosen
// coupons and promo code are stored on the cart.
package com.torlanix.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.math.BigDecimal

const val PROMO_CODE_NOT_FOUND = "API4001"
const val PROMO_CODE_PRICE_ERROR = "API4004"

private fun JsonObject.dec(name: String): BigDecimal = get(name)?.takeIf { !it.isJsonNull }?.asBigDecimal ?: BigDecimal.ZERO

private fun JsonObject.long(name: String): Long = get(name)?.takeIf { !it.isJsonNull }?.asLong ?: 0L

private fun JsonObject.objs(name: String): List<JsonObject> = arr(name).map { it.asJsonObject }

/** The session member's cart of the data ("carts", by phone); a member without one gets an empty cart. */
private fun BackendStandIn.cartOf(member: JsonObject): JsonObject =
    data.objs("carts").firstOrNull { it.str("phone") == member.str("phone") } ?: JsonObject().also {
        it.addProperty("phone", member.str("phone"))
        data.add("carts", data.arr("carts").apply { add(it) })
    }

/** What the cart's sale pages of status Normal (the default) cost. */
private fun total(cart: JsonObject): BigDecimal =
    cart.objs("salePages").filter { (it.str("status") ?: "Normal") == "Normal" }.fold(BigDecimal.ZERO) { sum, page ->
        sum + page.dec("price") * BigDecimal(page.get("qty")?.asInt ?: 1)
    }

private fun usable(coupon: JsonObject, total: BigDecimal) = total >= coupon.dec("minPrice")

private fun selected(cart: JsonObject, coupon: JsonObject): Boolean = when (coupon.str("type")) {
    "ECoupon" -> cart.long("selectedECouponSlaveId") == coupon.long("slaveId")
    "ShippingCoupon" -> cart.long("selectedShippingECouponSlaveId") == coupon.long("slaveId")
    else -> cart.arr("selectedGiftECouponSlaveIds").any { it.asLong == coupon.long("slaveId") }
}

private fun BackendStandIn.promotionMatched(promotion: JsonObject, total: BigDecimal) = total >= promotion.dec("threshold")

private fun BackendStandIn.cartData(cart: JsonObject): Map<String, Any?> {
    val total = total(cart)
    val pages = cart.objs("salePages")
    fun status(status: String) = pages.filter { (it.str("status") ?: "Normal") == status }
    fun groups(list: List<JsonObject>) = list.groupBy { it.str("temperatureTypeDef") ?: "Normal" }
        .map { (temperature, group) -> mapOf("temperatureTypeDef" to temperature, "salePageList" to group) }
    val normal = status("Normal")
    val coupons = cart.objs("coupons")
    // A chosen coupon counts only while the cart reaches its minimum price.
    fun chosen(type: String) = coupons.firstOrNull { it.str("type") == type && selected(cart, it) && usable(it, total) }
    val eCoupon = chosen("ECoupon")
    val shippingCoupon = chosen("ShippingCoupon")
    val promo = cart.str("promoCode")?.let { code -> data.objs("promoCodes").firstOrNull { it.str("code") == code } }
    val promoMatched = promo != null && total >= promo.dec("reachPrice")
    val discount = (eCoupon?.dec("discountPrice") ?: BigDecimal.ZERO) + (if (promoMatched) promo!!.dec("discountPrice") else BigDecimal.ZERO)
    fun details(type: String) = coupons.filter { it.str("type") == type }.map {
        mapOf(
            "slaveId" to it.long("slaveId"), "discountTypeDef" to it.str("discountTypeDef"), "discountPrice" to it.dec("discountPrice"),
            "discountPercent" to it.dec("discountPercent"), "isAchieveUsingRange" to usable(it, total), "isSelected" to selected(cart, it)
        )
    }
    return mapOf(
        "totalSalePageCount" to pages.size,
        "totalPrice" to total,
        "totalPayment" to (total - discount).max(BigDecimal.ZERO),
        "unReachPurchaseExtraAmount" to (cart.dec("purchaseAmount") - total).max(BigDecimal.ZERO),
        "promotionList" to data.objs("promotions").filter { it.get("engine")?.asBoolean != true }.map {
            mapOf("promotionId" to it.get("id"), "tagTitle" to it.str("tagTitle"), "title" to it.str("title"),
                "isPromotionMatchCondition" to promotionMatched(it, total))
        },
        "salePageGroupList" to groups(normal.filter { it.get("isGiftECouponSalePage")?.asBoolean != true }),
        "salePageGiftECouponGroupList" to groups(normal.filter { it.get("isGiftECouponSalePage")?.asBoolean == true }),
        "soldoutSalePageList" to status("SoldOut"),
        "insufficientPointsSalePageList" to status("InsufficientPoints"),
        "noAvailableCheckoutPeriodSalePageList" to status("NoCheckoutPeriod"),
        "nonRetailSameCartSalePageList" to status("NonRetail"),
        "unMappingCheckoutSalePageList" to status("UnMappingCheckout"),
        "unReachPurchaseExtraAmountThresholdSalePageList" to status("UnReachThreshold"),
        "selectedCheckoutShippingTypeGroup" to cart.obj("shippingTypeGroup"),
        "selectedShippingArea" to cart.obj("shippingArea"),
        "selectedECouponSlaveId" to (eCoupon?.long("slaveId") ?: 0L),
        "selectedShippingECouponSlaveId" to (shippingCoupon?.long("slaveId") ?: 0L),
        "promoCodeInfo" to promo?.let { mapOf("promoCode" to it.str("code"), "isMatched" to promoMatched, "discountPrice" to it.dec("discountPrice")) },
        "eCouponDiscount" to (eCoupon?.dec("discountPrice") ?: BigDecimal.ZERO),
        "shippingCouponDetailList" to details("ShippingCoupon"),
        "eCouponCouponDetailList" to details("ECoupon"),
        "giftECouponCouponDetailList" to details("GiftCoupon"),
        "checkoutType" to mapOf("shopShippingTypeHints" to cart.arr("shopShippingTypeHints"))
    )
}

fun BackendStandIn.cartRoutes() {
    // The Calculate action stores the promo code and coupons sent (those not sent stay as they were).
    memberRoute("POST", "/WebAPI/ShoppingCartV4/GetShoppingCart") { call, member ->
        val cart = cartOf(member)
        if (call.param("action") == "Calculate") {
            call.param("promoCode")?.let { cart.addProperty("promoCode", it) }
            call.param("selectedECouponSlaveId")?.let { cart.addProperty("selectedECouponSlaveId", it.toLong()) }
            call.param("selectedShippingECouponSlaveId")?.let { cart.addProperty("selectedShippingECouponSlaveId", it.toLong()) }
            call.param("selectedGiftECouponSlaveIds")?.let { ids ->
                cart.add("selectedGiftECouponSlaveIds", JsonArray().apply { ids.split(",").filter { it.isNotEmpty() }.forEach { add(JsonPrimitive(it.toLong())) } })
            }
        }
        mapOf("returnCode" to BackendStandIn.SUCCESS, "message" to "", "shoppingCartData" to cartData(cart))
    }

    // Promotion engine promotions ("engine": true), matched when the cart reaches their threshold, and the flags of
    // the cart's sale pages that take part in them.
    memberRoute("GET", "/WebAPI/ShoppingCartV4/GetPromotionList") { _, member ->
        val cart = cartOf(member)
        val total = total(cart)
        val promotions = data.objs("promotions").filter { it.get("engine")?.asBoolean == true }
        val salePages = cart.objs("salePages").mapNotNull { page ->
            val id = page.long("salePageId")
            val taking = promotions.filter { p -> p.arr("salePageIds").any { it.asLong == id } }
            if (taking.isEmpty()) null else mapOf(
                "salePageId" to id, "saleProductId" to page.long("saleProductId"), "saleProductSKUId" to page.long("saleProductSKUId"),
                "isPromotionReward" to taking.any { p -> promotionMatched(p, total) && p.arr("rewardSalePageIds").any { it.asLong == id } },
                "isAppOnlyPromotion" to taking.any { it.get("isAppOnly")?.asBoolean == true }
            )
        }
        ok(gson.toJsonTree(mapOf(
            "promotionList" to promotions.map {
                mapOf("promotionEngineId" to it.long("id"), "tagTitle" to it.str("tagTitle"), "promotionConditionTitle" to it.str("title"),
                    "promotionSubtitle" to it.str("subtitle"), "promotionQuotaTitle" to it.str("quotaTitle"),
                    "isPromotionMatchCondition" to promotionMatched(it, total))
            },
            "salePageList" to salePages
        )))
    }

    // The cart's coupons, usable when the cart reaches their minimum price, selected as stored on the cart.
    memberRoute("GET", "/WebAPI/ShoppingCartV4/GetCouponList") { _, member ->
        val cart = cartOf(member)
        val total = total(cart)
        ok(gson.toJsonTree(cart.objs("coupons").map {
            mapOf("type" to it.str("type"), "couponId" to it.long("couponId"), "promotionId" to it.long("promotionId"),
                "slaveId" to it.long("slaveId"), "title" to it.str("title"), "description" to it.str("description"), "rule" to it.str("rule"),
                "isUsable" to usable(it, total), "isSelected" to selected(cart, it), "source" to it.str("source"))
        }))
    }

    // A promo code of the data matches when the cart reaches its price.
    memberRoute("POST", "/WebAPI/ShoppingCartV4/CalculatePromoCode") { call, member ->
        val code = call.param("code")
        val promo = data.objs("promoCodes").firstOrNull { it.str("code") == code }
        val total = total(cartOf(member))
        when {
            promo == null -> mapOf("returnCode" to PROMO_CODE_NOT_FOUND, "message" to "The code $code does not exist")
            total < promo.dec("reachPrice") -> mapOf("returnCode" to PROMO_CODE_PRICE_ERROR, "message" to "",
                "data" to mapOf("isMatched" to false, "reachPrice" to promo.dec("reachPrice")))
            else -> ok(gson.toJsonTree(mapOf("isMatched" to true, "canUseECoupon" to (promo.get("canUseECoupon")?.asBoolean ?: true),
                "reachPrice" to promo.dec("reachPrice"))))
        }
    }
}
