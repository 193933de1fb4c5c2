/*
 * Whatever class is asked for, it builds a PxSalePageListViewModel over the given repository; the
 * cast is unchecked.
 */
package app.core.px.salepagelist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.px.salepagelist.data.PxRepository

class PxViewModelProvider(private val repository: PxRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PxSalePageListViewModel(repository) as T
}
