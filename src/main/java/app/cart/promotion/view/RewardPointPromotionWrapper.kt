/*
 * List item carrying the text and flags of one reward-point promotion row; as a data class, two
 * wrappers with equal fields compare equal.
 */
package app.cart.promotion.view

import app.core.AppHolder
import app.core.common.data.cart.CartListItem
import app.core.common.util.display.CartPriceUtils
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef

data class RewardPointPromotionWrapper(
    val promotionId: Int,
    val promotionType: PromotionTypeDef,
    val tagText: String,
    val description: String,
    val subDescription: String,
    val hint: String,
    val isPromotionMatchCondition: Boolean,
    val isLast: Boolean
) : CartListItem {
    /**
     * Converted from 0 dp, where the spacer row uses 14 dp.
     */
    val spacingHeight = CartPriceUtils.dpToPx(0f, AppHolder.getAppResources().displayMetrics)

    // View type of the promotion text row
    override fun getViewType(): Int {
        return 31
    }

    override fun getSpacing(): Int {
        return spacingHeight
    }
}
