/*
 * Binds a reward-point promotion row: the tag, the formatted description, an optional
 * sub-description and hint, and a divider hidden on the last row. It also sets a click listener
 * that reports the promotion to the shared listener.
 */
package app.cart.promotion.view

import android.view.View
import android.widget.TextView
import app.core.common.data.cart.CartListItem
import app.core.util.price.PriceFormatHelper
import app.core.module.cart.R
import app.core.module.cart.ui.promotion.base.BaseViewHolder
import app.core.module.cart.ui.promotion.listener.PromotionListener
import app.common.android.util.FeatureUtils

class PromotionViewHolder(
    view: View, val promotionListener: PromotionListener
) : BaseViewHolder<CartListItem?>(view) {
    /**
     * Each view is looked up on first access to value and reused after that, so the lookup happens
     * once per holder.
     */
    val promotionTypeTag: Lazy<View> =
        FeatureUtils.bindView(view, R.id.promotion_type_tag)
    val description: Lazy<View?> =
        FeatureUtils.bindView(view, R.id.promotion_description)
    val subDescription: Lazy<View> =
        FeatureUtils.bindView(view, R.id.promotion_sub_description)
    val hint: Lazy<View> =
        FeatureUtils.bindView(view, R.id.promotion_hint)
    val divider: Lazy<View?> =
        FeatureUtils.bindView(view, R.id.promotion_divider)

    override fun bind(t: CartListItem?) {
        // Any item other than a RewardPointPromotionWrapper, including null, makes this cast
        // throw.
        val wrapper = t as RewardPointPromotionWrapper
        (promotionTypeTag.value as TextView).text = wrapper.tagText
        (description.value as TextView).text =
            PriceFormatHelper.format(wrapper.description)
        // Empty text hides the view with GONE so it takes no space. Non-empty text is set and the
        // view made visible, because a recycled row may have been hidden before.
        if (wrapper.subDescription.isEmpty()) {
            getSubDescriptionView().visibility = View.GONE
        } else {
            getSubDescriptionView().text = wrapper.subDescription
            getSubDescriptionView().visibility = View.VISIBLE
        }
        if (wrapper.hint.isEmpty()) {
            getHintView().visibility = View.GONE
        } else {
            getHintView().text = wrapper.hint
            getHintView().visibility = View.VISIBLE
        }
        // INVISIBLE rather than GONE hides the last row's divider but keeps its space.
        if (wrapper.isLast) {
            divider.value!!.visibility = View.INVISIBLE
        } else {
            divider.value!!.visibility = View.VISIBLE
        }
        itemView.setOnClickListener(PromotionClickListener(this, wrapper))
    }

    fun getHintView(): TextView {
        return hint.value as TextView
    }

    fun getSubDescriptionView(): TextView {
        return subDescription.value as TextView
    }
}
