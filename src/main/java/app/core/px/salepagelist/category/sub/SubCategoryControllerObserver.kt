/*
 * Passes each new sub-category list to the controller, which shows the strip only when it holds
 * more than one.
 */
package app.core.px.salepagelist.category.sub

import androidx.lifecycle.Observer
import app.core.px.salepagelist.PxSalePageListViewModel.SubCategoryWrapper

class SubCategoryControllerObserver(private val controller: SubCategoryController) : Observer<List<SubCategoryWrapper>> {
    override fun onChanged(subCategories: List<SubCategoryWrapper>) {
        controller.onSubCategories(subCategories)
    }
}
