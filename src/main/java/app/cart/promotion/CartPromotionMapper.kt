/*
 * Builds the complete row list for the shopping cart screen once a promotion response arrives.
 * Rows come from the cart data held by helper, in a fixed order: temperature-grouped sale pages,
 * blocked items, shipping rows, promotions, the coupon section, overseas promotions, shipping
 * hints and the summary. Sale-page rows are then marked with per-item promotion flags from the
 * response and handed to the presenter's view model and view. Each private get method reads
 * helper.cart?.shoppingCartData and returns a new list, empty when that data is null. The cartData
 * constructor argument is read only for the below-threshold amount check at the end of invoke.
 */
package app.cart.promotion

import app.base.util.StringUtils
import app.cart.promotion.item.InsufficientPointsItem
import app.cart.promotion.item.NonRetailSameCartItem
import app.cart.promotion.item.SalePageItem
import app.cart.promotion.item.ShippingAreaItem
import app.cart.promotion.item.NormalDeliveryItem
import app.cart.promotion.item.SoldOutItem
import app.cart.promotion.item.UnReachThresholdItem
import app.cart.promotion.factory.CartItemFactory
import app.cart.promotion.factory.CartItemFactory.SalePageType
import app.cart.promotion.factory.ECouponUsabilityChecker
import app.cart.promotion.factory.ECouponUsabilityChecker.ECouponUsability
import app.cart.promotion.factory.ECouponUsabilityChecker.GiftECouponUsability
import app.cart.promotion.factory.ECouponUsabilityChecker.ShippingCouponUsability
import app.cart.promotion.section.DeliveryTypeItem
import app.cart.promotion.section.FreezerGroupHeader
import app.cart.promotion.section.RefrigeratedGroupHeader
import app.cart.promotion.section.ShopShippingHintItem
import app.cart.promotion.section.CartSummaryItem
import app.cart.promotion.section.coupon.CouponSectionItem
import app.cart.promotion.section.coupon.used.UsedCouponItem
import app.cart.promotion.section.coupon.used.CouponType
import app.cart.promotion.view.PromotionSpacerWrapper
import app.cart.promotion.view.RewardPointPromotionWrapper
import app.core.R
import app.core.DiscountFormatter
import app.core.common.util.display.CartPriceUtils
import app.core.util.price.PriceFormatHelper
import app.core.shipping.ShippingProfileType
import app.shoppingcart.list.SalePageCartItem
import app.core.common.data.cart.CartListItem
import com.torlanix.data.model.ecoupon.ShippingCouponDiscountType
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionInfo
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionResponse
import com.torlanix.data.model.shoppingcart.v4.PayShippingIntersectionStatus
import com.torlanix.data.model.shoppingcart.v4.PromotionList
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef
import java.math.BigDecimal

/**
 * Implements the function type (ShoppingCartPromotionResponse) -> Unit, so an instance can be
 * passed wherever that callback is expected. Calling it adds to presenter.viewModel.items rather
 * than replacing it, so rows already in that list stay ahead of the new ones.
 */
internal class CartPromotionMapper(
    private val presenter: CartPresenter, private val helper: CartItemFactory, private val cartData: ShoppingCartV4?
) : (ShoppingCartPromotionResponse) -> Unit {

    /**
     * The order of the addAll calls below is the order rows appear on screen; moving a call moves
     * its whole block of rows.
     */
    override fun invoke(promotionResponse: ShoppingCartPromotionResponse) {
        val viewData: MutableList<CartListItem> = mutableListOf()
        viewData.addAll(getShoppingCartItems())
        viewData.addAll(getInsufficientPointsItems())
        viewData.addAll(getNonRetailSameCartItems())
        viewData.addAll(getSoldOutItems())
        viewData.addAll(getNonRetailSalePageItems())
        viewData.addAll(getShippingItems())
        viewData.addAll(getPromotionItems())
        viewData.addAll(getCouponSectionItems())
        viewData.addAll(getOverseasPromotionItem(promotionResponse))
        viewData.addAll(getShopShippingHintItems())
        viewData.addAll(getCartSummaryItem())

        /*賣場限定活動*/
        val salePageList = promotionResponse.data?.salePageList ?: emptyList()
        // Only top-level SalePageCartItem rows are visited; rows held inside other rows, such as
        // the coupon section's itemList, are not.
        viewData.forEach { item ->
            if (item is SalePageCartItem) {
                // A row matches on all three ids, with the row's ids converted to Long to compare
                // with the response's; if several entries match, find takes the first.
                val itemSalePage = salePageList.find { promotionSalePage ->
                    promotionSalePage.salePageId == item.salePage.salePageId.toLong() &&
                            promotionSalePage.saleProductId == item.salePage.saleProductId.toLong() &&
                            promotionSalePage.saleProductSKUId == item.salePage.saleProductSKUId.toLong()
                }
                if (itemSalePage != null) {
                    // isPromotionReward is always overwritten for a matched row, so a null flag in
                    // the response clears it to false, while isAppOnlyPromotion is only ever
                    // switched on here and never reset.
                    item.isPromotionReward = itemSalePage.isPromotionReward ?: false
                    if (itemSalePage.isAppOnlyPromotion == true) {
                        item.isAppOnlyPromotion = true
                    }
                }
            }
        }

        // The flags are set before the rows reach the view model, so the first showItems call
        // already renders them.
        presenter.viewModel.items.addAll(viewData)
        presenter.cartView.showItems(presenter.viewModel.items)
        presenter.cartView.refreshView()

        // 未達門檻金額
        val totalSalePageCount = cartData?.shoppingCartData?.totalSalePageCount ?: 0
        // The extra-amount hint is shown only for counts from 1 to 49; for example, 0 (or no cart
        // data) and 50 both skip the call.
        if (totalSalePageCount in 1..49) {
            // A missing amount falls back to zero rather than skipping the call.
            val unReachPurchaseAmount = cartData?.shoppingCartData?.unReachPurchaseExtraAmount ?: BigDecimal.ZERO
            presenter.cartView.showUnReachPurchaseExtraAmount(unReachPurchaseAmount)
        }
    }

    /**
     * Splits the cart's promotions by isPromotionMatchCondition, where null counts as not matched,
     * and emits all matched rows before all unmatched ones. Returns an empty list when the cart
     * has no promotion list.
     */
    private fun getPromotionItems(): MutableList<CartListItem> {
        val viewData = mutableListOf<CartListItem>()
        val promotionList: MutableList<PromotionList> = mutableListOf()
        val notMatchPromotion: MutableList<PromotionList> = mutableListOf()

        helper.cart?.shoppingCartData?.promotionList?.let {
            for (promotion in it) {
                if (promotion.isPromotionMatchCondition == true) {
                    promotionList.add(promotion)
                } else {
                    notMatchPromotion.add(promotion)
                }
            }

            // The second argument is passed straight to helper.createPromotionItems; matched and
            // unmatched promotions get different values (10 and 11).
            viewData.addAll(helper.createPromotionItems(promotionList, 10))

            viewData.addAll(helper.createPromotionItems(notMatchPromotion, 11))
        }
        return viewData
    }

    /**
     * Yields exactly one summary row when cart data exists and none otherwise, so the summary is
     * always the last row that invoke adds.
     */
    private fun getCartSummaryItem(): MutableList<CartListItem> {
        val cartSummaryData = helper.cart?.shoppingCartData
        return if (cartSummaryData != null) {
            mutableListOf(CartSummaryItem(cartSummaryData = cartSummaryData, verticalSpace = helper.getVerticalSpace(14)))
        } else {
            mutableListOf()
        }
    }

    /**
     * Turns each unmapped checkout sale page into a shipping row. Gift e-coupon pages become
     * DeliveryTypeItem rows; the others become ShippingAreaItem rows for overseas pages with no
     * payment/shipping intersection, or NormalDeliveryItem rows otherwise. All non-gift rows are
     * returned before all gift rows.
     */
    private fun getShippingItems(): MutableList<CartListItem> {
        val viewData = mutableListOf<CartListItem>()
        val shippingAreaItems = mutableListOf<CartListItem>()
        val deliveryTypeItems = mutableListOf<CartListItem>()
        val context = presenter.cartView.getContext()
        val unMappingCheckoutSalePageList = helper.cart?.shoppingCartData?.unMappingCheckoutSalePageList

        // Only the page at index 0 of the source list gets the 14 spacing; the spacing follows
        // that index, not the row's position after the two lists are joined.
        unMappingCheckoutSalePageList?.forEachIndexed { index, _ ->

            val verticalSpace = if (index == 0) {
                helper.getVerticalSpace(14)
            } else {
                0
            }

            // The loop only runs when the list was read from helper.cart.shoppingCartData, which
            // is why the non-null assertions here and below are expected to hold.
            val shoppingCartData = helper.cart!!.shoppingCartData!!
            val selectedCheckoutShippingTypeGroup = shoppingCartData.selectedCheckoutShippingTypeGroup
            // The name starts as the group's own name, or the wording of its shipping profile type
            // when that name is null or empty. It is then replaced by the typeName of any selected
            // delivery type whose temperature matches this page's; if several match, the last
            // wins. With no selected group the name is empty.
            val shippingTypeName = if (selectedCheckoutShippingTypeGroup != null) {
                val deliveryTypeList = selectedCheckoutShippingTypeGroup.deliveryTypeList
                var shippingText = if (StringUtils.isNullOrEmpty(selectedCheckoutShippingTypeGroup.name)) {
                    ShippingProfileType.from(selectedCheckoutShippingTypeGroup.shippingProfileTypeDef)?.getWording(
                        context
                    ).orEmpty()
                } else {
                    selectedCheckoutShippingTypeGroup.name
                }

                deliveryTypeList.forEach { deliveryType ->
                    if (deliveryType.isSelected &&
                        deliveryType.temperatureTypeDef == unMappingCheckoutSalePageList[index].temperatureTypeDef) {
                        shippingText = deliveryType.typeName
                    }
                }
                shippingText
            }
             else {
                ""
            }

            // Gift e-coupon pages go to a separate list so they end up after every other shipping
            // row.
            if (unMappingCheckoutSalePageList[index].isGiftECouponSalePage) {
                deliveryTypeItems.add(
                    DeliveryTypeItem(
                        salePageList = unMappingCheckoutSalePageList[index],
                        deliveryTypeName = shippingTypeName,
                        verticalSpace = verticalSpace
                    )
                )
            } else {
                // For overseas pages with no intersection, the row shows the selected shipping
                // area instead of the delivery type name worked out above.
                if (unMappingCheckoutSalePageList[index].payShippingIntersectionStatus ==
                    PayShippingIntersectionStatus.OverseaNoIntersection) {
                    val selectedShippingArea = helper.cart!!.shoppingCartData?.selectedShippingArea
                    // With isDisplayDeliveryType true the text is "name(deliveryTypeName)", using
                    // an empty string for a null name; for example, name "A" and type "B" give
                    // "A(B)". Otherwise it is the area name, or empty when the area or its name is
                    // null.
                    val shippingName: String = if (selectedShippingArea?.isDisplayDeliveryType == true) {
                        "${selectedShippingArea.name ?: ""}(${selectedShippingArea.deliveryTypeName})"
                    } else {
                        selectedShippingArea?.name
                    } ?: ""

                    shippingAreaItems.add(
                        ShippingAreaItem(
                            salePageList = unMappingCheckoutSalePageList[index],
                            selectedECouponSlaveId = helper.cart!!.shoppingCartData!!.selectedECouponSlaveId,
                            shippingName = shippingName,
                            verticalSpace = verticalSpace
                        )
                    )
                } else {
                    // Non-overseas pages use the delivery type name worked out for this page's
                    // temperature.
                    shippingAreaItems.add(
                        NormalDeliveryItem(
                            salePageList = unMappingCheckoutSalePageList[index],
                            selectedECouponSlaveId = helper.cart!!.shoppingCartData!!.selectedECouponSlaveId,
                            deliveryTypeName = shippingTypeName,
                            verticalSpace = verticalSpace
                        )
                    )
                }
            }
        }

        // This ordering puts normal and overseas rows before gift e-coupon rows.
        viewData.addAll(
            shippingAreaItems
        )

        viewData.addAll(
            deliveryTypeItems
        )

        return viewData
    }

    /**
     * Makes one SalePageItem per entry of nonRetailSameCartSalePageList, in list order; only the
     * first entry gets the 14 spacing. Returns an empty list when the list is null.
     */
    private fun getNonRetailSalePageItems(): MutableList<CartListItem> {
        val viewData = mutableListOf<CartListItem>()
        val nonRetailSalePageList = helper.cart?.shoppingCartData?.nonRetailSameCartSalePageList

        nonRetailSalePageList?.forEachIndexed { index, _ ->
            val item: MutableList<SalePageItem> = mutableListOf()
            item.add(
                SalePageItem(
                    salePageList = nonRetailSalePageList[index],
                    selectedECouponSlaveId = helper.cart!!.shoppingCartData!!.selectedECouponSlaveId,
                    verticalSpace = if (index == 0) {
                        helper.getVerticalSpace(14)
                    } else {
                        0
                    }
                )
            )
            viewData.addAll(item)
        }
        return viewData
    }

    /**
     * Makes one SoldOutItem per sold-out sale page; only the first gets the 14 spacing, and a null
     * or empty list gives no rows.
     */
    @Suppress("ForEachParameterNotUsed")
    private fun getSoldOutItems(): MutableList<CartListItem> {
        val viewData = mutableListOf<CartListItem>()
        val soldoutSalePageList = helper.cart?.shoppingCartData?.soldoutSalePageList

        if (soldoutSalePageList.isNullOrEmpty()) {
            /*無*/
        } else {
            soldoutSalePageList.forEachIndexed { index, _ ->
                val item: MutableList<SoldOutItem> = mutableListOf()
                item.add(
                    SoldOutItem(
                        salePageList = soldoutSalePageList[index],
                        selectedECouponSlaveId = helper.cart!!.shoppingCartData!!.selectedECouponSlaveId,
                        verticalSpace = if (index == 0) {
                            helper.getVerticalSpace(14)
                        } else {
                            0
                        }
                    )
                )
                viewData.addAll(item)
            }
        }
        return viewData
    }

    /**
     * Maps each entry of noAvailableCheckoutPeriodSalePageList to a NonRetailSameCartItem, giving
     * only index 0 the 14 spacing. A null list becomes an empty result through the elvis fallback.
     */
    private fun getNonRetailSameCartItems(): MutableList<CartListItem> {
        val viewData = mutableListOf<CartListItem>()
        val noAvailableCheckoutPeriodSalePageList = helper.cart?.shoppingCartData?.noAvailableCheckoutPeriodSalePageList

        val items = noAvailableCheckoutPeriodSalePageList?.mapIndexed { index, _ ->
            NonRetailSameCartItem(
                salePageList = noAvailableCheckoutPeriodSalePageList[index],
                selectedECouponSlaveId = helper.cart!!.shoppingCartData!!.selectedECouponSlaveId,
                verticalSpace = if (index == 0) {
                    helper.getVerticalSpace(14)
                } else {
                    0
                }
            )
        } ?: emptyList()
        viewData.addAll(items)
        return viewData
    }

    /**
     * Makes one InsufficientPointsItem per entry of insufficientPointsSalePageList, with the same
     * first-row spacing rule as the other blocked-item lists.
     */
    private fun getInsufficientPointsItems(): MutableList<CartListItem> {
        val viewData = mutableListOf<CartListItem>()
        val insufficientPointsSalePageList = helper.cart?.shoppingCartData?.insufficientPointsSalePageList

        insufficientPointsSalePageList?.forEachIndexed { index, _ ->
            val item: MutableList<InsufficientPointsItem> = mutableListOf()
            item.add(
                InsufficientPointsItem(
                    salePageList = insufficientPointsSalePageList[index],
                    selectedECouponSlaveId = helper.cart!!.shoppingCartData!!.selectedECouponSlaveId,
                    verticalSpace = if (index == 0) {
                        helper.getVerticalSpace(14)
                    } else {
                        0
                    }
                )
            )
            viewData.addAll(item)
        }
        return viewData
    }

    /**
     * Walks both sale page types, regular and gift e-coupon, in the enum's declaration order. Each
     * group is sent to a normal, refrigerated or frozen bucket by its temperature, and the buckets
     * are joined in that order, followed by the below-threshold rows.
     */
    private fun getShoppingCartItems(): MutableList<CartListItem> {
        val viewData = mutableListOf<CartListItem>()

        // 依溫層分組：常溫、冷藏、冷凍
        val normal = mutableListOf<CartListItem>()
        val refrigerator = mutableListOf<CartListItem>()
        val freezer = mutableListOf<CartListItem>()
        // Because the header checks below test the bucket itself, a refrigerated or frozen header
        // is added once per bucket, even when both sale page types have groups of that
        // temperature.
        for (salePageType in SalePageType.values()) {
            val salePageGroupList = when (salePageType) {
                SalePageType.Regular -> helper.cart?.shoppingCartData?.salePageGroupList ?: emptyList()
                SalePageType.GiftECoupon -> helper.cart?.shoppingCartData?.salePageGiftECouponGroupList ?: emptyList()
            }
            for (salePageGroup in salePageGroupList) {
                // Groups whose temperature value TemperatureTypeDef.from does not recognise are
                // skipped entirely and produce no rows.
                val temperatureType = TemperatureTypeDef.from(salePageGroup.temperatureTypeDef) ?: continue
                when (temperatureType) {
                    // Normal-temperature groups get no header row.
                    TemperatureTypeDef.Normal -> helper.addSalePageGroupItems(salePageType, normal, salePageGroup)
                    TemperatureTypeDef.Freezer -> {
                        // The header goes in before the first frozen group's items. For example,
                        // groups [Freezer A, Normal B, Freezer C] give B, then the frozen header,
                        // A and C.
                        if (!helper.hasItemOfType(freezer, FreezerGroupHeader::class.java)) {
                            freezer.add(FreezerGroupHeader(salePageGroup.temperatureTypeDef, helper.getVerticalSpace(14)))
                        }
                        helper.addSalePageGroupItems(salePageType, freezer, salePageGroup)
                    }
                    TemperatureTypeDef.Refrigerator -> {
                        if (!helper.hasItemOfType(refrigerator, RefrigeratedGroupHeader::class.java)) {
                            refrigerator.add(RefrigeratedGroupHeader(salePageGroup.temperatureTypeDef, helper.getVerticalSpace(14)))
                        }
                        helper.addSalePageGroupItems(salePageType, refrigerator, salePageGroup)
                    }
                }
            }
        }
        // Normal rows come first, then refrigerated, then frozen, regardless of the order the
        // groups arrive in.
        viewData.addAll(normal)
        viewData.addAll(refrigerator)
        viewData.addAll(freezer)

        val unReachThresholdItem = getUnReachThresholdItem()
        viewData.addAll(unReachThresholdItem)

        return viewData
    }

    /**
     * Builds the used-coupon rows in a fixed order (promo code, shipping coupon, item e-coupon,
     * gift coupons) and decides whether to show a hint about coupons still available. Always
     * returns exactly one CouponSectionItem, even when it holds no rows and the hint is off.
     */
    private fun getCouponSectionItems(): MutableList<CartListItem> {
        val viewData = mutableListOf<CartListItem>()

        val context = presenter.cartView.getContext()
        val shoppingCartData = helper.cart?.shoppingCartData

        // 優惠碼
        val promoCodeInfo = shoppingCartData?.promoCodeInfo
        val usedPromoCodeItem: MutableList<UsedCouponItem> = mutableListOf()
        // A promo code row is added only when isMatched is exactly true; a null flag counts as not
        // matched.
        if (promoCodeInfo != null && promoCodeInfo.isMatched == true) {
            val couponType = CouponType.PromoCode
            val title = context?.getString(R.string.shoppingcart_used_referral_code, promoCodeInfo.promoCode.orEmpty()).orEmpty()

            // A null discount is shown as zero, formatted as a negative amount with the currency
            // symbol.
            val discountPrice = PriceFormatHelper.parse(promoCodeInfo.discountPrice ?: BigDecimal.ZERO).apply {
                isNegative = true
                applyCurrencySymbol()
            }
            val price: String = discountPrice.toString()
            usedPromoCodeItem.add(UsedCouponItem(couponType = couponType, title = title, price = price))
        }
        viewData.addAll(usedPromoCodeItem)

        // 免運券
        val selectedShippingECouponSlaveId = shoppingCartData?.selectedShippingECouponSlaveId ?: 0L
        val shippingCouponDetailList = shoppingCartData?.shippingCouponDetailList ?: emptyList()
        val usedShippingCouponItem: MutableList<UsedCouponItem> = mutableListOf()
        val shippingEcoupon = shippingCouponDetailList.find { it.slaveId != null && it.slaveId == selectedShippingECouponSlaveId }
        if (shippingEcoupon != null) {
            val couponType = CouponType.ShippingCoupon
            val title = context?.getString(R.string.shoppingcart_used_shipping_coupon).orEmpty()
            val shippingCouponDiscountType = ShippingCouponDiscountType.from(shippingEcoupon.discountTypeDef)
            // The price text depends on the discount type: a negative currency amount, a formatted
            // percentage (0.0 when the percent is null), or a fixed free-shipping string. Any
            // other type gives empty text.
            val price = when (shippingCouponDiscountType) {
                ShippingCouponDiscountType.Subtraction -> {
                    PriceFormatHelper.parse(shippingEcoupon.discountPrice).apply {
                        applyCurrencySymbol()
                        isNegative = true
                    }.toString()
                }
                ShippingCouponDiscountType.Discount -> {
                    context?.getString(
                        R.string.shop_home_ecoupon_discount,
                        DiscountFormatter.format(context, shippingEcoupon.discountPercent?.toDouble() ?: 0.0)
                    ).orEmpty()
                }
                ShippingCouponDiscountType.FreeShipping -> {
                    context?.getString(R.string.shoppingcart_used_shipping_coupon_free_shipping).orEmpty()
                }
                else -> {
                    ""
                }
            }
            usedShippingCouponItem.add(UsedCouponItem(couponType = couponType, title = title, price = price))
        }
        viewData.addAll(usedShippingCouponItem)

        // 單品券
        val selectedECouponSlaveId = shoppingCartData?.selectedECouponSlaveId ?: 0L
        val eCouponDiscount = shoppingCartData?.eCouponDiscount ?: BigDecimal.ZERO

        val usedECouponItem: MutableList<UsedCouponItem> = mutableListOf()
        // The item e-coupon row needs a selected id above zero; it shows eCouponDiscount, or zero
        // when that is null, as a negative amount.
        if (selectedECouponSlaveId > 0L) {
            val couponType = CouponType.ECoupon
            val title = context?.getString(R.string.shoppingcart_used_ecoupon).orEmpty()

            val eCouponDiscountPrice = PriceFormatHelper.parse(eCouponDiscount).apply {
                isNegative = true
                applyCurrencySymbol()
            }

            val price = eCouponDiscountPrice.toString()
            usedECouponItem.add(UsedCouponItem(couponType = couponType, title = title, price = price))
        }
        viewData.addAll(usedECouponItem)

        // 贈品券
        val giftECouponCouponDetailList = shoppingCartData?.giftECouponCouponDetailList ?: emptyList()
        val usedGiftCouponItem: MutableList<UsedCouponItem> = mutableListOf()
        // Only coupons whose isSelected is exactly true are counted, and one row shows that count.
        // For example, three selected gift coupons give a single row with the count 3.
        val selectedGiftCoupons = giftECouponCouponDetailList.filter { it.isSelected == true }
        val selectedGiftCouponCount = selectedGiftCoupons.count()
        if (selectedGiftCouponCount > 0) {
            // The gift coupon row uses the same CouponType as the item e-coupon row.
            val couponType = CouponType.ECoupon
            val title = context?.getString(R.string.shoppingcart_used_gift_coupon).orEmpty()
            val price = context?.getString(R.string.shoppingcart_used_gift_coupon_unit, selectedGiftCouponCount.toString()).orEmpty()
            usedGiftCouponItem.add(UsedCouponItem(couponType = couponType, title = title, price = price))
        }
        viewData.addAll(usedGiftCouponItem)

        // 使用票券提示
        var shouldShowECouponHint = false
        val eCouponUsabilityChecker = ECouponUsabilityChecker()
        // Whether the cart holds a free-shipping entity is passed to the checker, so it can affect
        // whether an e-coupon counts as usable.
        val hasFreeShippingEntityInCart = CartPriceUtils.hasFreeShippingEntity(shoppingCartData)
        val hasSelectedECoupon = (shoppingCartData?.selectedECouponSlaveId ?: 0L) != 0L
        val usableECoupon = shoppingCartData?.eCouponCouponDetailList?.find {
            eCouponUsabilityChecker.getECouponUsability(hasFreeShippingEntityInCart, it) == ECouponUsability.Usable
        }
        // First check: at least one usable e-coupon exists while no e-coupon is selected (selected
        // id 0 or missing).
        if (usableECoupon != null && !hasSelectedECoupon) {
            shouldShowECouponHint = true
        }

        // Second check compares counts only. For example, 3 usable and 2 selected turns the hint
        // on, while 2 usable and 2 selected does not, even if the selected ones are not the usable
        // ones. A missing gift list counts as no mismatch.
        val giftCountMismatch = shoppingCartData?.giftECouponCouponDetailList?.let { giftList ->
            giftList.filter {
                eCouponUsabilityChecker.getGiftECouponUsability(it) == GiftECouponUsability.Usable
            }.size != giftList.filter { it.isSelected == true }.size
        } ?: false
        if (giftCountMismatch) {
            shouldShowECouponHint = true
        }

        val hasSelectedFreeShipping = (shoppingCartData?.selectedShippingECouponSlaveId ?: 0L) != 0L
        val usableShippingCoupon = shoppingCartData?.shippingCouponDetailList?.find {
            eCouponUsabilityChecker.getShippingCouponUsability(it) == ShippingCouponUsability.Usable
        }
        // Third check: a usable shipping coupon exists while no shipping coupon is selected.
        if (usableShippingCoupon != null && !hasSelectedFreeShipping) {
            shouldShowECouponHint = true
        }

        // 優惠券區塊
        return mutableListOf(
            CouponSectionItem(
                shouldShowECouponHint = shouldShowECouponHint,
                itemList = viewData
            )
        )
    }

    /**
     * Turns the response's promotions whose isPromotionMatchCondition is exactly true into reward
     * promotion rows; null and false are both dropped. A null promotionEngineId becomes 0. When at
     * least one row exists, a spacer is put in front of them.
     */
    private fun getOverseasPromotionItem(promotionResponse: ShoppingCartPromotionResponse): MutableList<CartListItem> {
        val promotionList: List<ShoppingCartPromotionInfo> = promotionResponse.data?.promotionList ?: emptyList()
        val matchedPromotions: MutableList<ShoppingCartPromotionInfo> = mutableListOf()
        promotionList.forEach {
            when (it.isPromotionMatchCondition) {
                true -> matchedPromotions.add(it)
                else -> Unit
            }
        }
        // isLast is worked out from the index among matched promotions. For example, with 3
        // matches only index 2 is last; the spacer inserted afterwards does not change this.
        val lastKey = matchedPromotions.lastIndex
        return matchedPromotions.mapIndexed<ShoppingCartPromotionInfo, CartListItem> { index, it ->
            RewardPointPromotionWrapper(
                promotionId = (it.promotionEngineId ?: 0L).toInt(),
                promotionType = PromotionTypeDef.PromotionEngine,
                tagText = it.tagTitle.orEmpty(),
                description = it.promotionConditionTitle.orEmpty(),
                subDescription = it.promotionSubtitle.orEmpty(),
                hint = it.promotionQuotaTitle.orEmpty(),
                isPromotionMatchCondition = it.isPromotionMatchCondition ?: true,
                isLast = index == lastKey
            )
        }.toMutableList().let {
            // The spacer is added only when there are promotion rows, so no promotions means no
            // spacer either.
            if (it.count() > 0) {
                it.add(0, PromotionSpacerWrapper())
            }
            it
        }
    }

    /**
     * Shows the checkout type's shop shipping hints only when no shipping coupon is selected;
     * missing cart data counts as no selection. The first hint gets spacing 14 and the rest 7.
     */
    private fun getShopShippingHintItems(): MutableList<CartListItem> {
        val selectedShippingECouponSlaveId = if (helper.cart?.shoppingCartData != null) {
            helper.cart!!.shoppingCartData!!.selectedShippingECouponSlaveId
        } else {
            0L
        }

        return if (selectedShippingECouponSlaveId != 0L) {
            mutableListOf()
        } else {
            val viewData = mutableListOf<CartListItem>()
            val hints = helper.cart?.shoppingCartData?.checkoutType?.shopShippingTypeHints
            if (hints != null) {
                for ((index, hint) in hints.withIndex()) {
                    viewData.add(
                        ShopShippingHintItem(
                            hint = hint,
                            verticalSpace = helper.getVerticalSpace(if (index == 0) 14 else 7)
                        )
                    )
                    // 選用門市配送或門市取貨時，只顯示第一則
                    if (ShippingProfileType.from(helper.cart?.shoppingCartData?.selectedCheckoutShippingTypeGroup?.shippingProfileTypeDef)
                            == ShippingProfileType.RetailStoreDelivery || ShippingProfileType.from(
                            helper.cart
                                ?.shoppingCartData?.selectedCheckoutShippingTypeGroup?.shippingProfileTypeDef
                        ) == ShippingProfileType.RetailStorePickup
                    ) {
                        break
                    }
                }
            }
            viewData
        }
    }

    /**
     * Makes one UnReachThresholdItem per sale page below the purchase threshold; only the first
     * gets the 14 spacing. getShoppingCartItems adds these rows right after the temperature
     * groups.
     */
    private fun getUnReachThresholdItem(): MutableList<CartListItem> {
        val viewData = mutableListOf<CartListItem>()
        val unReachPurchaseExtraAmountThresholdSalePageList = helper.cart?.shoppingCartData?.unReachPurchaseExtraAmountThresholdSalePageList

        unReachPurchaseExtraAmountThresholdSalePageList?.let { salePageList ->
            val items: MutableList<UnReachThresholdItem> = mutableListOf()
            salePageList.forEachIndexed { index, _ ->
                items.add(
                    UnReachThresholdItem(
                        salePageList = salePageList[index],
                        selectedECouponSlaveId = helper.cart!!.shoppingCartData!!.selectedECouponSlaveId,
                        verticalSpace = if (index == 0) {
                            helper.getVerticalSpace(14)
                        } else {
                            0
                        }
                    )
                )
            }
            viewData.addAll(items)
        }
        return viewData
    }
}
