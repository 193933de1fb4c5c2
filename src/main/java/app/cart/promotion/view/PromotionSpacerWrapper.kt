/*
 * List item for a blank spacer row whose height is reported through getSpacing.
 */
package app.cart.promotion.view

import app.core.AppHolder
import app.core.common.data.cart.CartListItem
import app.core.common.util.display.CartPriceUtils

class PromotionSpacerWrapper : CartListItem {
    /**
     * 14 dp is converted to pixels once, using the app's display metrics at construction.
     */
    val spacingHeight = CartPriceUtils.dpToPx(14f, AppHolder.getAppResources().displayMetrics)

    // View type of the spacer row
    override fun getViewType(): Int {
        return 30
    }

    override fun getSpacing(): Int {
        return spacingHeight
    }
}
