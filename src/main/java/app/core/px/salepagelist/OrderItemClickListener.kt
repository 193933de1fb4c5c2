package app.core.px.salepagelist

import androidx.lifecycle.lifecycleScope
import app.core.OrderBy
import com.torlanix.px.salepagelist.PxSalePageListMainFragment

/**
 * A sort choice: the category's sale pages are listed again in that order.
 */
class OrderItemClickListener(private val fragment: PxSalePageListMainFragment) : (OrderBy) -> Unit {
    /**
     * Reloads the fragment's selected category; the chosen order is kept for later reloads that
     * pass null.
     */
    override fun invoke(orderBy: OrderBy) {
        PxSalePageListViewModel.of(fragment).loadSalePageList(fragment.selectedCategory, fragment.lifecycleScope, orderBy)
    }
}
