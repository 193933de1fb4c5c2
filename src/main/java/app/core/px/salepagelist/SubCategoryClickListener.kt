package app.core.px.salepagelist

import android.view.View
import androidx.fragment.app.Fragment

/**
 * A tap on a sub-category selects it; the strip stays in place above the list.
 */
class SubCategoryClickListener(
    private val fragment: Fragment,
    private val placeholder: View,
    private val view: View
) : (PxSalePageListViewModel.SubCategoryWrapper) -> Unit {
    override fun invoke(subCategory: PxSalePageListViewModel.SubCategoryWrapper) {
        // The placeholder is shown first so the strip keeps its room, then the sub-category is
        // selected.
        placeholder.visibility = View.VISIBLE
        PxSalePageListViewModel.of(fragment).selectSubCategory(subCategory.id)
    }
}
