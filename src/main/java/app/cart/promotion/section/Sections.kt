/*
 * More one-line cart rows: a gift e-coupon delivery row, two temperature group headers, a shop
 * shipping hint and the cart summary. Each has its own fixed view type (9, then 12 to 15) and a
 * spacing from the caller.
 */
package app.cart.promotion.section

import android.content.Context
import app.cart.promotion.item.TextItem
import app.cart.promotion.item.line
import app.core.R
import app.core.util.price.PriceFormatHelper
import com.torlanix.data.model.shoppingcart.v4.SalePageList
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData

/** A gift e-coupon sale page that the selected shipping does not take. */
class DeliveryTypeItem(val salePageList: SalePageList, val deliveryTypeName: String?, verticalSpace: Int) : TextItem(9, verticalSpace) {
    override fun getText(context: Context) = context.getString(R.string.cart_row_gift_delivery, salePageList.line(context), deliveryTypeName.orEmpty())
}

/**
 * The header text is the same string whatever temperatureTypeDef holds.
 */
class FreezerGroupHeader(val temperatureTypeDef: String?, verticalSpace: Int) : TextItem(12, verticalSpace) {
    override fun getText(context: Context) = context.getString(R.string.cart_group_freezer)
}

class RefrigeratedGroupHeader(val temperatureTypeDef: String?, verticalSpace: Int) : TextItem(13, verticalSpace) {
    override fun getText(context: Context) = context.getString(R.string.cart_group_refrigerated)
}

class ShopShippingHintItem(val hint: String, verticalSpace: Int) : TextItem(14, verticalSpace) {
    /**
     * The hint is shown exactly as given, with no string resource.
     */
    override fun getText(context: Context) = hint
}

class CartSummaryItem(val cartSummaryData: ShoppingCartData, verticalSpace: Int) : TextItem(15, verticalSpace) {
    /**
     * A missing sale page count shows as 0, and the total payment is parsed and shown with the
     * currency symbol.
     */
    override fun getText(context: Context) = context.getString(
        R.string.cart_row_summary, cartSummaryData.totalSalePageCount ?: 0,
        PriceFormatHelper.parse(cartSummaryData.totalPayment).apply { applyCurrencySymbol() }.toString()
    )
}
