/*
 * Draws the rows that the activity's mapper produces. Each item's view type picks the holder, and
 * text rows get their text, top padding and click. Spacer rows take their height from the item,
 * and every holder then binds its item.
 */
package app.shoppingcart.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.promotion.item.TextItem
import app.cart.promotion.section.coupon.CouponSectionItem
import app.cart.promotion.view.PromotionSpacerViewHolder
import app.cart.promotion.view.PromotionViewHolder
import app.core.R
import app.core.common.data.cart.CartListItem
import app.core.module.cart.ui.promotion.base.BaseViewHolder

/** The cart's rows: the spacer (30) and promotion (31) rows through their holders, every other row as its text. */
class ShoppingCartAdapter(private val activity: ShoppingCartActivity) : RecyclerView.Adapter<BaseViewHolder<*>>() {
    var items: List<CartListItem> = emptyList()

    override fun getItemCount(): Int = items.size

    /**
     * The item itself decides the view type; only 30 and 31 get their own holders.
     */
    override fun getItemViewType(position: Int): Int = items[position].getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = when (viewType) {
        // Created at height 0; onBindViewHolder sets the real height from the item's spacing.
        30 -> PromotionSpacerViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0) })
        31 -> PromotionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cart_promotion_item, parent, false), activity)
        else -> BaseViewHolder<CartListItem?>(LayoutInflater.from(parent.context).inflate(R.layout.cart_text_item, parent, false))
    }

    /**
     * The holder's type argument is unknown here, and binding treats every holder as taking a
     * CartListItem.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = items[position]
        val view = holder.itemView
        when (item) {
            is TextItem -> {
                (view as TextView).text = item.getText(view.context)
                // Only the top padding changes, to the item's spacing in pixels; for example,
                // spacing 16 gives 16px on top while the sides and bottom keep the layout's
                // values.
                view.setPadding(view.paddingLeft, item.getSpacing(), view.paddingRight, view.paddingBottom)
                // Any other text row gets a null listener, so a recycled holder loses the coupon
                // section's click.
                view.setOnClickListener(if (item is CouponSectionItem) View.OnClickListener { activity.openCouponSelector() } else null)
            }
            else -> if (item.getViewType() == 30) view.layoutParams = view.layoutParams.apply { height = item.getSpacing() }
        }
        (holder as BaseViewHolder<CartListItem?>).bind(item)
    }
}
