/*
 * Builds the toolbar's share button from the shared action layout, with the share icon string, and
 * forwards taps to the listener set on it.
 */
package com.torlanix.px.salepagelist.toolbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ActionProvider
import app.core.R
import app.core.base.menu.share.ShareListener

/**
 * The share button of the sale page list's toolbar.
 */
class PxShareActionProvider(context: Context) : ActionProvider(context) {
    /**
     * Read when a tap happens, so it can be set after the view is built; with no listener, taps do
     * nothing.
     */
    var onClickListener: ShareListener? = null

    /**
     * The null parent lets the toolbar attach the view. The cast requires the layout's root to be
     * a TextView.
     */
    override fun onCreateActionView(): View =
        LayoutInflater.from(context).inflate(R.layout.px_toolbar_action, null, false).apply {
            (this as android.widget.TextView).setText(R.string.icon_share)
            // Gives the icon-only button a spoken label.
            contentDescription = context.getString(R.string.salepage_share)
            setOnClickListener { onClickListener?.onActionButtonClick() }
        }
}
