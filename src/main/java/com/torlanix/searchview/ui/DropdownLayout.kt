package com.torlanix.searchview.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A panel that drops down over the page; a tap outside its content folds it up.
 */
class DropdownLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Starts hidden. A tap that no child consumes reaches this listener and folds the panel.
     */
    init {
        visibility = GONE
        setOnClickListener { toggle(null) }
    }

    /** Shows the panel when hidden and hides it when shown; then runs onToggled. */
    fun toggle(onToggled: (() -> Unit)?) {
        visibility = if (visibility == VISIBLE) GONE else VISIBLE
        onToggled?.invoke()
    }
}
