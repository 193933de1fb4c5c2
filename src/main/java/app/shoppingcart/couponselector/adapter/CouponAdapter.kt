/*
 * The adapter draws the coupon rows, CouponItemDecoration spaces them, and CouponWrapperObserver
 * feeds each new list into the adapter with a full redraw. A row's tap sends the bound item's
 * couponId and promotionId to the CouponActionListener, and the selection is never changed here.
 */
package app.shoppingcart.couponselector.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.core.data.coupon.CouponSource
import app.shoppingcart.R
import app.shoppingcart.couponselector.item.CouponItem
import app.shoppingcart.couponselector.listener.CouponActionListener

/**
 * A row per coupon (title, description and state; a gift coupon also its rule toggle and rule), then a refresh row.
 * Taps go to the listener: e-coupons and shipping coupons toggle their selection, point-exchange e-coupons open
 * their page, a gift coupon opens its page or its rule.
 */
class CouponAdapter(private val listener: CouponActionListener) : RecyclerView.Adapter<CouponAdapter.Holder>() {
    /**
     * Setting this alone redraws nothing; CouponWrapperObserver calls notifyDataSetChanged right
     * after setting it.
     */
    var items: List<CouponItem> = emptyList()

    /**
     * The three TextViews are built in code and added to the vertical LinearLayout in this order:
     * text, rule toggle, rule.
     */
    class Holder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
        val text = TextView(view.context).also { view.addView(it) }
        val ruleToggle = TextView(view.context).also { view.addView(it) }
        val rule = TextView(view.context).also { view.addView(it) }
    }

    /**
     * The extra position is the refresh row, so 3 coupons give 4 rows with the refresh row at
     * position 3, and an empty list still shows the refresh row alone.
     */
    override fun getItemCount(): Int = items.size + 1

    /**
     * Every row uses this same holder, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val context = holder.itemView.context
        // Holders are recycled, so the gift-only views are hidden first, and only a GiftCoupon
        // turns them back on below.
        holder.ruleToggle.visibility = View.GONE
        holder.rule.visibility = View.GONE
        // getOrNull returns null only at position items.size, the refresh row.
        val item = items.getOrNull(position)
        if (item == null) {
            holder.text.setText(R.string.shoppingcart_coupon_selector_refresh)
            holder.text.setOnClickListener { listener.onRefreshRequested() }
            return
        }
        // Unusable wins over selected, so a coupon that is both selected and unusable reads as not
        // usable.
        val state = context.getString(
            when {
                !item.isUsable -> R.string.shoppingcart_coupon_selector_not_usable
                item.isSelected -> R.string.shoppingcart_coupon_selector_selected
                else -> R.string.shoppingcart_coupon_selector_usable
            }
        )
        holder.text.text = "${item.title}\n${item.description}\n$state"
        // The lambda captures this bind's item, so a tap acts on the values shown at bind time
        // until the list is replaced.
        holder.text.setOnClickListener {
            when (item) {
                is CouponItem.ECoupon -> when {
                    // Point-exchange e-coupons are checked before isUsable, so they react whether
                    // usable or not: a selected one asks for removal, any other asks for
                    // selection.
                    item.source == CouponSource.POINT_EXCHANGE && item.isSelected -> listener.onPointExchangeRemoved(item.couponId, item.promotionId)
                    item.source == CouponSource.POINT_EXCHANGE -> listener.onPointExchangeSelected(item.couponId, item.promotionId)
                    // Any other e-coupon reacts only when usable, and an unusable one ignores the
                    // tap.
                    item.isUsable -> listener.updateCouponSelected(item.couponId, item.promotionId)
                }
                is CouponItem.Coupon -> if (item.isUsable) listener.updateCouponUnselected(item.couponId, item.promotionId)
                is CouponItem.GiftCoupon -> listener.openGiftCouponPage(item.couponId, item.promotionId, item.source)
            }
        }
        if (item is CouponItem.GiftCoupon) {
            holder.ruleToggle.visibility = View.VISIBLE
            holder.ruleToggle.setText(if (item.isRuleShown) R.string.shoppingcart_coupon_selector_hide_rule else R.string.shoppingcart_coupon_selector_show_rule)
            // The toggle flips the rule's visibility only through the listener; the new state
            // appears once a new list arrives.
            holder.ruleToggle.setOnClickListener { listener.updateCouponRule(item.couponId, item.promotionId) }
            holder.rule.text = item.rule
            holder.rule.visibility = if (item.isRuleShown) View.VISIBLE else View.GONE
        }
    }
}

/** Space between the coupon rows. */
class CouponItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * 12dp converted to pixels and rounded, for example 24px at density 2.0.
     */
    private val space = Math.round(12 * context.resources.displayMetrics.density)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each row gets half the space above and below, so neighbouring rows sit a full space
        // apart, for example 24px at the sides and 12px at top and bottom.
        outRect.set(space, space / 2, space, space / 2)
    }
}

/** Shows each coupon list in the adapter. */
class CouponWrapperObserver(private val adapter: CouponAdapter) : Observer<List<CouponItem>> {
    override fun onChanged(coupons: List<CouponItem>?) {
        adapter.items = coupons.orEmpty()
        // A full redraw, because the new list is not compared with the old one.
        adapter.notifyDataSetChanged()
    }
}
