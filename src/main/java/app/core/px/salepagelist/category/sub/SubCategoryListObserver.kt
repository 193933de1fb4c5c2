/*
 * Rebuilds the strip's chips from each new sub-category list by handing it to the holder's bind.
 */
package app.core.px.salepagelist.category.sub

import androidx.lifecycle.Observer
import app.core.px.salepagelist.PxSalePageListViewModel.SubCategoryWrapper

class SubCategoryListObserver(private val holder: SubCategoryController.Holder) : Observer<List<SubCategoryWrapper>> {
    override fun onChanged(subCategories: List<SubCategoryWrapper>) {
        holder.bind(subCategories)
    }
}
