package app.core.module.cart.ui.promotion.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A cart row's holder; rows that show nothing of their item keep the empty bind. */
open class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Empty by default; a subclass overrides it to show its item.
     */
    open fun bind(t: T) {
    }
}
