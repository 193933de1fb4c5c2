/*
 * Fetches, for the one shop given by shopId, the category tree, one window of a category's sale
 * pages and a category's share link through the API client's coroutine calls, turning a null
 * response or body into an empty list or null. Exceptions from the client are not caught here; the
 * view model catches them and posts a toast. isRetailStoreEnabled reads a stored preference.
 */
package app.core.px.salepagelist.data

import android.content.Context
import app.api.client.TorlaNixApiClientCoroutines
import app.core.OrderBy
import app.core.api.model.salepage.PageType
import app.core.common.data.prefs.ReminderPreferences
import com.torlanix.data.model.category.CategorySalePageList
import com.torlanix.data.model.category.ShopCategory

/**
 * The shop's categories, their sale pages and share links, from the CDN API.
 */
class PxRepository(val shopId: Int, val context: Context) {

    suspend fun getCategories(): List<ShopCategory> =
        TorlaNixApiClientCoroutines.getShopCategoryList(shopId)?.body()?.data.orEmpty()

    /**
     * The view model's data source passes the running start index and PAGE_SIZE as maxCount.
     */
    suspend fun getSalePageList(
        categoryId: Int,
        pageType: PageType,
        orderBy: OrderBy,
        startIndex: Int,
        maxCount: Int
    ): CategorySalePageList.Data? =
        TorlaNixApiClientCoroutines.getSalePageListByCategory(shopId, categoryId, pageType.value, orderBy.value, startIndex, maxCount)
            ?.body()?.data

    suspend fun getShareUrl(categoryId: Int): String? =
        TorlaNixApiClientCoroutines.getCategoryShareUrl(shopId, categoryId)?.body()?.data?.shareUrl

    fun isRetailStoreEnabled(): Boolean = ReminderPreferences.getInstance(context).isRetailStoreEnabled()
}
