/*
 * Replaces the adapter's categories on each change, redraws them, then scrolls to the first
 * selected one; with none selected indexOfFirst gives -1 and no scroll happens.
 */
package app.core.px.salepagelist.category.main

import androidx.lifecycle.Observer
import app.core.px.salepagelist.CategoryRecyclerObserverFactory
import app.core.px.salepagelist.PxSalePageListViewModel.CategoryWrapper

class CategoryRecyclerObserver(
    private val adapter: CategoryAdapter,
    private val factory: CategoryRecyclerObserverFactory
) : Observer<List<CategoryWrapper>> {
    override fun onChanged(categories: List<CategoryWrapper>) {
        adapter.categories = categories
        adapter.notifyDataSetChanged()
        factory.create(categories.indexOfFirst { it.isSelected }).run()
    }
}
