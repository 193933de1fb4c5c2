package app.core.px.salepagelist

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.torlanix.px.salepagelist.PxSalePageListMainFragment

/**
 * A chosen sub-category becomes the selected category and its sale pages are listed.
 */
class SubCategoryObserver(private val fragment: PxSalePageListMainFragment) : Observer<Int> {
    override fun onChanged(categoryId: Int) {
        val viewModel = PxSalePageListViewModel.of(fragment)
        // Set first, because later order changes reload the fragment's selected category. Title
        // and list both refresh; null keeps the current order.
        fragment.selectedCategory = categoryId
        viewModel.fetchCategoryInfo(categoryId)
        viewModel.loadSalePageList(categoryId, fragment.lifecycleScope, null)
    }
}
