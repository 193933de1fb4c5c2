package com.torlanix.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.core.R

/**
 * The promotion line that drops down with the category list, at the bottom of the page.
 */
class SalePagePromoteBanner(context: Context) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.sale_page_promote_banner, this, true)
        // Gravity.BOTTOM takes effect only when the banner is added to a FrameLayout. It fills the
        // width and wraps its height.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }
}
