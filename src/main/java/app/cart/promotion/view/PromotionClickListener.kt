/*
 * Forwards a promotion row click to the holder's PromotionListener, passing the wrapper's id, the
 * promotion type's name and the match-condition flag.
 */
package app.cart.promotion.view

import android.view.View

class PromotionClickListener(
    val holder: PromotionViewHolder, val wrapper: RewardPointPromotionWrapper
) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.promotionListener.onPromotionClick(
            wrapper.promotionId,
            wrapper.promotionType.name,
            wrapper.isPromotionMatchCondition
        )
    }
}
