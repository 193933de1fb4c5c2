/*
 * setOrderList builds one row per OrderItem. Each row's click folds the parent, when that parent
 * is a DropdownLayout, before passing the item's OrderBy to the listener.
 */
package com.torlanix.searchview.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.core.OrderBy
import app.core.OrderItem
import app.core.R

/**
 * The list of sort orders, the chosen one marked; a choice goes to the listener and folds the
 * drop-down holding the list.
 */
class SearchOrderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var listener: ((OrderBy) -> Unit)? = null

    init {
        orientation = VERTICAL
        // Clickable, so taps between rows stop here instead of reaching DropdownLayout, whose own
        // click listener would fold the panel.
        isClickable = true
    }

    fun setOrderListItemClickListener(listener: (OrderBy) -> Unit) {
        this.listener = listener
    }

    fun setOrderList(items: List<OrderItem>) {
        removeAllViews()
        items.forEach { item ->
            val row = LayoutInflater.from(context).inflate(R.layout.search_order_item, this, false) as TextView
            row.text = item.title
            row.isSelected = item.isSelected
            row.setOnClickListener {
                (parent as? DropdownLayout)?.toggle(null)
                listener?.invoke(item.orderBy)
            }
            addView(row)
        }
    }
}
