package app.core.px.salepagelist

import android.view.View
import app.core.R
import com.torlanix.px.salepagelist.PxSalePageListMainFragment

/**
 * A tap on a main category: it becomes the selected category, its tabs and sale pages load, and the
 * category drop-down closes (a tap on its touch guard).
 */
class CategoryAdapterListener(private val fragment: PxSalePageListMainFragment) : (PxSalePageListViewModel.CategoryWrapper) -> Unit {
    override fun invoke(category: PxSalePageListViewModel.CategoryWrapper) {
        val viewModel = PxSalePageListViewModel.of(fragment)
        // The new id is set before the fetches start.
        fragment.selectedCategory = category.id
        viewModel.fetchCategoryInfo(category.id)
        viewModel.fetchCategories(category.id, fragment.serviceType, true, true)
        // Closes the drop-down through its touch guard. Does nothing once the view is gone.
        fragment.view?.findViewById<View>(R.id.touch_detect_container)?.performClick()
    }
}
