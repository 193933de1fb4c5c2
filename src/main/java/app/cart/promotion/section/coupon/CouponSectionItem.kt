package app.cart.promotion.section.coupon

import android.content.Context
import app.cart.promotion.item.TextItem
import app.core.R
import app.core.common.data.cart.CartListItem

/** The coupon section: the used coupons with their prices, and a hint when a usable coupon is left unselected. Opens the coupon selector. */
class CouponSectionItem(val shouldShowECouponHint: Boolean, val itemList: List<CartListItem>) : TextItem(16, 0) {
    /**
     * The lines are the section title, then each row's text in order, then the hint. Rows that are
     * not TextItems are left out.
     */
    override fun getText(context: Context): CharSequence = (listOf(context.getString(R.string.cart_coupon_section)) +
            itemList.mapNotNull { (it as? TextItem)?.getText(context) } +
            listOfNotNull(if (shouldShowECouponHint) context.getString(R.string.cart_coupon_hint) else null)).joinToString("\n")
}
