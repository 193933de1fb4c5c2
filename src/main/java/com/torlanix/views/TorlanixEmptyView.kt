package com.torlanix.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import app.core.R
import app.core.common.util.ext.toDp

/**
 * What a list shows when it has nothing: a picture and a line of text.
 */
class TorlanixEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val image: ImageView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.torlanix_empty_view, this, true)
        // The inflated layout must contain empty_view_image.
        image = findViewById(R.id.empty_view_image)
    }

    /** Puts the content at the top, marginTop dp down. */
    fun setMarginTopWithGravityTop(marginTop: Int) {
        // Replaces the default gravity so the content sits at the top, centred across.
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // The offset is applied as top padding, converted from dp with the display metrics. The
        // other paddings are kept.
        setPadding(paddingLeft, marginTop.toFloat().toDp(resources.displayMetrics), paddingRight, paddingBottom)
    }

    /** Back to the plain empty picture. */
    fun onPhotoEmptyResume() {
        // Resets any image set through setEmptyImage.
        image.setImageResource(R.drawable.bg_empty_default)
    }

    fun setEmptyImage(resId: Int) {
        image.setImageResource(resId)
    }
}
