package app.core.widget

import app.core.R

/** The bottom bar's tabs, by their item ids. */
enum class BottomTab(val itemId: Int) {
    /**
     * Each constant carries the bottom bar menu item id it stands for.
     */
    HOME(R.id.navigation_home),
    SEARCH(R.id.navigation_search),
    MEMBER_ZONE(R.id.navigation_brivanor),
    TRACE(R.id.navigation_trace),
    SHOPPING_CART(R.id.navigation_shoppingcart)
}
