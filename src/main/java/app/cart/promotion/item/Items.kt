/*
 * Cart rows that each show one sale page as a line of text. Seven classes fix their view type (2
 * to 8) and take a spacing. Each builds its text by putting the sale page's formatted line into
 * its own string resource, with a shipping or delivery name as a second argument where it carries
 * one. The promotion row takes its view type from the caller and has no spacing.
 */
package app.cart.promotion.item

import android.content.Context
import app.core.R
import com.torlanix.data.model.shoppingcart.v4.PromotionList
import com.torlanix.data.model.shoppingcart.v4.SalePageList

class InsufficientPointsItem(val salePageList: SalePageList, val selectedECouponSlaveId: Long, verticalSpace: Int) : TextItem(2, verticalSpace) {
    override fun getText(context: Context) = context.getString(R.string.cart_row_insufficient_points, salePageList.line(context))
}

class NonRetailSameCartItem(val salePageList: SalePageList, val selectedECouponSlaveId: Long, verticalSpace: Int) : TextItem(3, verticalSpace) {
    override fun getText(context: Context) = context.getString(R.string.cart_row_no_checkout_period, salePageList.line(context))
}

class SoldOutItem(val salePageList: SalePageList, val selectedECouponSlaveId: Long, verticalSpace: Int) : TextItem(4, verticalSpace) {
    override fun getText(context: Context) = context.getString(R.string.cart_row_sold_out, salePageList.line(context))
}

class SalePageItem(val salePageList: SalePageList, val selectedECouponSlaveId: Long, verticalSpace: Int) : TextItem(5, verticalSpace) {
    override fun getText(context: Context) = context.getString(R.string.cart_row_non_retail, salePageList.line(context))
}

class ShippingAreaItem(val salePageList: SalePageList, val selectedECouponSlaveId: Long, val shippingName: String, verticalSpace: Int) :
    TextItem(6, verticalSpace) {
    /**
     * The sale page line and then the shipping name fill the resource's placeholders, in that
     * order.
     */
    override fun getText(context: Context) = context.getString(R.string.cart_row_shipping_area, salePageList.line(context), shippingName)
}

class NormalDeliveryItem(val salePageList: SalePageList, val selectedECouponSlaveId: Long, val deliveryTypeName: String?, verticalSpace: Int) :
    TextItem(7, verticalSpace) {
    /**
     * A null delivery type name becomes an empty string rather than the text "null".
     */
    override fun getText(context: Context) = context.getString(R.string.cart_row_delivery, salePageList.line(context), deliveryTypeName.orEmpty())
}

class UnReachThresholdItem(val salePageList: SalePageList, val selectedECouponSlaveId: Long, verticalSpace: Int) : TextItem(8, verticalSpace) {
    override fun getText(context: Context) = context.getString(R.string.cart_row_unreach_threshold, salePageList.line(context))
}

/** A promotion of the cart; its view type tells matched (10) from unmatched (11). */
class PromotionItem(val promotion: PromotionList, viewType: Int) : TextItem(viewType, 0) {
    /**
     * A true match flag picks the matched text, and false or null picks the plain one. A missing
     * tag title or title becomes an empty string.
     */
    override fun getText(context: Context) = context.getString(
        if (promotion.isPromotionMatchCondition == true) R.string.cart_row_promotion_matched else R.string.cart_row_promotion,
        promotion.tagTitle.orEmpty(), promotion.title.orEmpty()
    )
}
