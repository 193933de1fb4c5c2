package app.core.common.data.cart

/** A row of the shopping cart list: its view type and its top spacing in px. */
interface CartListItem {
    fun getViewType(): Int
    fun getSpacing(): Int
}
