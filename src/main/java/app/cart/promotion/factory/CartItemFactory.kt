package app.cart.promotion.factory

import android.content.Context
import app.cart.promotion.item.PromotionItem
import app.core.common.data.cart.CartListItem
import app.core.common.util.display.CartPriceUtils
import app.shoppingcart.list.SalePageCartItem
import com.torlanix.data.model.shoppingcart.v4.PromotionList
import com.torlanix.data.model.shoppingcart.v4.SalePageGroup
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4

/** Builds the cart list's rows from the cart. */
class CartItemFactory(val cart: ShoppingCartV4?, private val context: Context) {

    /** The mapper picks each kind's group list by ordinal: regular pages, then gift e-coupon pages. */
    enum class SalePageType { Regular, GiftECoupon }

    /**
     * Converts dp to pixels with this context's display metrics, so the spacing follows the
     * device's density.
     */
    fun getVerticalSpace(dp: Int): Int = CartPriceUtils.dpToPx(dp.toFloat(), context.resources.displayMetrics)

    fun createPromotionItems(promotions: List<PromotionList>, viewType: Int): List<CartListItem> = promotions.map { PromotionItem(it, viewType) }

    /** Adds the group's sale pages; the first row of a section gets the section spacing. */
    fun addSalePageGroupItems(type: SalePageType, items: MutableList<CartListItem>, group: SalePageGroup) {
        // A group whose sale page list is null adds no rows.
        for (salePage in group.salePageList.orEmpty()) {
            // Only a row added to an empty list gets the 14 dp spacing. If an earlier group
            // already added rows, this group's first row gets 0.
            items.add(SalePageCartItem(salePage, type == SalePageType.GiftECoupon, if (items.isEmpty()) getVerticalSpace(14) else 0))
        }
    }

    /**
     * isInstance also matches subclasses of type, so a subclass row counts as the given type.
     */
    fun hasItemOfType(items: List<CartListItem>, type: Class<out CartListItem>): Boolean = items.any { type.isInstance(it) }
}
