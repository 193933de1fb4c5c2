/*
 * Builds the toolbar's sort button the same way as the share button, with the sort icon and label,
 * and calls a plain lambda on tap.
 */
package com.torlanix.px.salepagelist.toolbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ActionProvider
import app.core.R

/**
 * The sort button of the sale page list's toolbar.
 */
class PxSortActionProvider(context: Context) : ActionProvider(context) {
    /**
     * Read at tap time, so it may be set after the view exists; while null, taps are ignored.
     */
    var onClickListener: (() -> Unit)? = null

    /**
     * The layout's root must be a TextView, or the cast throws ClassCastException.
     */
    override fun onCreateActionView(): View =
        LayoutInflater.from(context).inflate(R.layout.px_toolbar_action, null, false).apply {
            (this as TextView).setText(R.string.icon_sort)
            // Gives the icon-only button a spoken label.
            contentDescription = context.getString(R.string.salepage_sort)
            setOnClickListener { onClickListener?.invoke() }
        }
}
