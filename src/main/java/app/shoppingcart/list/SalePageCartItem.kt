/*
 * Renders a cart sale page row as one line of text: the sale page's own line followed by the label
 * of each flag that is set.
 */
package app.shoppingcart.list

import android.content.Context
import app.cart.promotion.item.TextItem
import app.cart.promotion.item.line
import app.core.R
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/** A sale page of the cart's regular or gift e-coupon groups, with its promotion flags. */
class SalePageCartItem(val salePage: SalePageList, val isGiftECoupon: Boolean, verticalSpace: Int) : TextItem(1, verticalSpace) {
    /**
     * Both flags start false and are set after construction; they only change the text built on
     * the next getText.
     */
    var isPromotionReward = false
    var isAppOnlyPromotion = false

    /**
     * Unset flags are null and dropped by listOfNotNull, so with only isGiftECoupon set the text
     * is the line, two spaces, then the gift label.
     */
    override fun getText(context: Context): CharSequence = listOfNotNull(
        salePage.line(context),
        if (isGiftECoupon) context.getString(R.string.cart_flag_gift_ecoupon) else null,
        if (isPromotionReward) context.getString(R.string.cart_flag_promotion_reward) else null,
        if (isAppOnlyPromotion) context.getString(R.string.cart_flag_app_only) else null
    ).joinToString("  ")
}
