package app.cart.promotion.item

import android.content.Context
import app.core.R
import app.core.common.data.cart.CartListItem
import app.core.util.price.PriceFormatHelper
import com.torlanix.data.model.shoppingcart.v4.SalePageList

/** A cart row that the cart screen shows as one line of text. */
abstract class TextItem(private val viewType: Int, private val verticalSpace: Int) : CartListItem {
    /**
     * Returns CharSequence so a row may give styled text. CouponSectionItem joins its rows' texts.
     */
    abstract fun getText(context: Context): CharSequence

    override fun getViewType(): Int = viewType

    /**
     * The spacing the row was built with; 0 means none.
     */
    override fun getSpacing(): Int = verticalSpace
}

/** "Title ×2 NT$1,200" */
fun SalePageList.line(context: Context): String =
    context.getString(R.string.cart_row_sale_page, title.orEmpty(), qty, PriceFormatHelper.parse(price).apply { applyCurrencySymbol() }.toString())
