package com.torlanix.servicedescription

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.core.R

/** A row of the service description: its title and, at its end, the indicator that the row opens a page. */
class ServiceDescriptionChildView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    lateinit var indicatorView: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Needs a child with this id in the inflated layout. Reading the field before inflation
        // finishes throws, since it is lateinit.
        indicatorView = findViewById(R.id.service_description_indicator)
    }
}
