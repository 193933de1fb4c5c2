/*
 * Holds the sale-page screen's state as LiveData and events that this package's observers read.
 * fetchCategories builds the category, sub-category and tab lists from one repository call, and
 * loadSalePageList then gives each tab a paged list. Each tab's SalePageDataSource copies the
 * category id and order current when it is made, so changing either means setting them and
 * invalidating the source, which makes LivePagedListBuilder ask the factory for a new one.
 * loadSalePageList loads nothing until pagerData is set. Failures post a toast and leave empty or
 * null results instead of throwing to callers.
 */
package app.core.px.salepagelist

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import app.core.OrderBy
import app.core.OrderItem
import app.core.R
import app.core.analytics.AnalyticsTracker
import app.core.api.model.salepage.PageType
import app.core.category.salepage.paging.PagedItem
import app.core.event.MutableEvent
import app.core.px.salepagelist.data.PxRepository
import com.torlanix.data.model.category.CategorySalePageList
import com.torlanix.data.model.category.ShopCategory
import com.torlanix.px.salepagelist.data.ServicePageWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A category's sale pages: the categories and sub-categories, one tab per service type, and for each
 * tab a paged list in the chosen order. The main fragment creates it; its pages share it.
 */
class PxSalePageListViewModel(val repository: PxRepository) : ViewModel() {

    enum class LayoutMode { SmallGrid, LargeGrid }

    enum class DisplayMode { Linear, Grid }

    class ToastMessage(val message: String)
    class CategoryInfo(val id: Int, val name: String)
    class CategoryWrapper(val id: Int, val name: String, val isSelected: Boolean)
    class SubCategoryWrapper(val id: Int, val name: String, val isSelected: Boolean)
    class PagerData(val pages: List<ServicePageWrapper>, val selectedIndex: Int)

    /** A tab's paged list and its current data source, which a refresh invalidates. */
    class PagedResult {
        /**
         * Assigned in createPagedResult before the result is put in the map, so a result returned
         * by getPagedResult always has it.
         */
        lateinit var pagedList: LiveData<PagedList<PagedItem<*>>>
        /**
         * The factory replaces it with each source it makes, so a refresh invalidates the newest
         * one.
         */
        var dataSource: DataSource<Int, PagedItem<*>>? = null
    }

    /** A LiveData whose value is never null. */
    class NonNullLiveData<T : Any>(initial: T) : MutableLiveData<T>(initial) {
        /**
         * The !! holds because the value starts non-null; setting null would make every later read
         * throw.
         */
        override fun getValue(): T = super.getValue()!!
    }

    val toastEvent = MutableEvent<ToastMessage>()
    val categoryInfo = MutableLiveData<CategoryInfo>()
    val shareUrl = MutableEvent<String>()
    val orderList = MutableLiveData<List<OrderItem>>()
    val categoryWrappers = MutableLiveData<List<CategoryWrapper>>()
    val subCategoryWrappers = NonNullLiveData<List<SubCategoryWrapper>>(emptyList())
    val subCategoryEvent = MutableEvent<Int>()
    val categoryDataEvent = MutableEvent<Unit>()
    val pagerData = MutableLiveData<PagerData>()

    private val mutableDisplayMode = MutableLiveData(DisplayMode.Grid)
    val displayMode: LiveData<DisplayMode> get() = mutableDisplayMode
    /**
     * Linear maps to LargeGrid and Grid to SmallGrid, so the default Grid display starts on
     * SmallGrid.
     */
    private val layoutMode: LiveData<LayoutMode> = Transformations.map(mutableDisplayMode) {
        if (it == DisplayMode.Linear) LayoutMode.LargeGrid else LayoutMode.SmallGrid
    }

    /**
     * Copied by each SalePageDataSource when it is made; loadSalePageList sets it before
     * invalidating so the next source uses it.
     */
    private var listCategoryId = 0
    private var orderBy = OrderBy.Curator
    /**
     * Starts as viewModelScope; loadSalePageList swaps in the caller's scope, and data sources
     * read it anew at each load.
     */
    private var scope: CoroutineScope = viewModelScope
    private val pagedResults = mutableMapOf<PageType, PagedResult>()
    private val emptyStates = mutableMapOf<PageType, MutableLiveData<Boolean>>()
    private val loadingStates = mutableMapOf<PageType, MutableLiveData<Boolean>>()

    init {
        orderList.value = orderItems()
    }

    fun getCategoryId(): Int? = categoryInfo.value?.id

    fun getCategoryName(): String = categoryInfo.value?.name.orEmpty()

    fun getMutableDisplayMode(): MutableLiveData<DisplayMode> = mutableDisplayMode

    fun getLayoutMode(): LiveData<LayoutMode> = layoutMode

    fun getPagedResult(page: ServicePageWrapper): PagedResult? = pagedResults[page.pageType]

    fun getPagedList(page: ServicePageWrapper): LiveData<PagedList<PagedItem<*>>>? = getPagedResult(page)?.pagedList

    fun getEmptyState(page: ServicePageWrapper): LiveData<Boolean>? = emptyState(page.pageType)

    fun getIsLoading(page: ServicePageWrapper): LiveData<Boolean>? = loadingState(page.pageType)

    fun trackSwitchMode(mode: String) {
        AnalyticsTracker.trackEvent(string(R.string.fa_sale_page_category), mode, getCategoryName(), null)
    }

    fun getServiceTypeToastMessage(serviceType: PageType): String =
        repository.context.getString(R.string.salepage_service_type_off, pageTitle(serviceType))

    fun fetchCategoryInfo(categoryId: Int) {
        viewModelScope.launch {
            // Searches the whole tree; on a failed load or an unknown id the info still carries
            // the id, with an empty name.
            val category = loadCategories()?.let { findCategory(it, categoryId) }
            categoryInfo.value = CategoryInfo(categoryId, category?.name.orEmpty())
        }
    }

    /**
     * Loads the categories: the main category holding categoryId, its sub-categories, and the tabs:
     * every service type the shop offers, or only serviceType when the all-types tabs are not used.
     * With isRefresh the pages are built anew (categoryDataEvent).
     */
    fun fetchCategories(categoryId: Int, serviceType: PageType, isRefresh: Boolean, isUseAllCategoryTab: Boolean) {
        viewModelScope.launch {
            // A failed load has already posted a toast; returning leaves every list as it was.
            val categories = loadCategories() ?: return@launch
            // Only top-level categories and their direct children are matched: with A(1, children
            // 11, 12) and B(2), id 12 or 1 picks A, and an unknown id gives null.
            val main = categories.firstOrNull { it.id == categoryId || it.children.orEmpty().any { child -> child.id == categoryId } }
            categoryWrappers.value = categories.map { CategoryWrapper(it.id, it.name.orEmpty(), it === main) }
            // For A above and id 12 this gives All(1, not selected), 11, 12(selected); for id 1
            // the All entry is selected; with no main category the list is empty.
            subCategoryWrappers.value = main?.let { category ->
                listOf(SubCategoryWrapper(category.id, string(R.string.salepage_sub_category_all), category.id == categoryId)) +
                    category.children.orEmpty().map { SubCategoryWrapper(it.id, it.name.orEmpty(), it.id == categoryId) }
            }.orEmpty()
            val pages = if (isUseAllCategoryTab) {
                listOfNotNull(PageType.All, PageType.Delivery, PageType.RetailStore.takeIf { repository.isRetailStoreEnabled() })
            } else {
                listOf(serviceType)
            }
            // indexOf gives -1 when serviceType is not a tab, e.g. RetailStore while retail stores
            // are off, and coerceAtLeast turns that into the first tab.
            pagerData.value = PagerData(pages.map { ServicePageWrapper(pageTitle(it), it) }, pages.indexOf(serviceType).coerceAtLeast(0))
            if (isRefresh) {
                categoryDataEvent.value = Unit
            }
        }
    }

    /** A sub-category tap: it becomes the selected one and its sale pages are listed (subCategoryEvent). */
    fun selectSubCategory(categoryId: Int) {
        // The list is rebuilt before the event fires, so its observers find the new selection
        // already marked.
        subCategoryWrappers.value = subCategoryWrappers.value.map { SubCategoryWrapper(it.id, it.name, it.id == categoryId) }
        subCategoryEvent.value = categoryId
    }

    /**
     * Lists categoryId's sale pages in every tab, in orderBy (the current order when null): a new
     * tab gets its paged list, a tab that has one reloads it.
     */
    fun loadSalePageList(categoryId: Int, scope: CoroutineScope, orderBy: OrderBy?) {
        listCategoryId = categoryId
        this.scope = scope
        // A null order keeps the current one, as when a sub-category is chosen.
        orderBy?.let { this.orderBy = it }
        orderList.value = orderItems()
        // No tabs yet means nothing loads; the tabs come from fetchCategories.
        pagerData.value?.pages.orEmpty().forEach { page ->
            val result = pagedResults[page.pageType]
            if (result == null) {
                pagedResults[page.pageType] = createPagedResult(page.pageType)
            } else {
                // Invalidation makes LivePagedListBuilder ask the factory for a new source, which
                // picks up the category and order just set.
                result.dataSource?.invalidate()
            }
        }
    }

    fun loadShareInfo() {
        viewModelScope.launch {
            // Without a category id, or after a failed request with its toast, shareUrl still
            // fires, with an empty string.
            val url = getCategoryId()?.let { id ->
                try {
                    repository.getShareUrl(id)
                } catch (e: Exception) {
                    toast(R.string.salepage_load_failed)
                    null
                }
            }
            shareUrl.value = url.orEmpty()
        }
    }

    fun getOrderBy(): OrderBy = orderBy

    private fun createPagedResult(pageType: PageType): PagedResult {
        val result = PagedResult()
        val factory = object : DataSource.Factory<Int, PagedItem<*>>() {
            override fun create(): DataSource<Int, PagedItem<*>> = SalePageDataSource(pageType).also { result.dataSource = it }
        }
        // Pages of PAGE_SIZE from the first load on, the next page requested when within
        // PREFETCH_DISTANCE items of the end, and no placeholders.
        val config = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setInitialLoadSizeHint(PAGE_SIZE)
            .setPrefetchDistance(PREFETCH_DISTANCE)
            .setEnablePlaceholders(false)
            .build()
        result.pagedList = LivePagedListBuilder(factory, config).build()
        return result
    }

    /** One tab's sale pages for the category and order of the moment it was created; keyed by start index. */
    private inner class SalePageDataSource(private val pageType: PageType) : PageKeyedDataSource<Int, PagedItem<*>>() {
        private val categoryId = listCategoryId
        private val order = orderBy

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, PagedItem<*>>) {
            // Loading is flagged before the request and cleared when it returns, whether it failed
            // or not.
            loadingState(pageType).postValue(true)
            scope.launch {
                val data = load(0)
                val salePages = data?.salePageList.orEmpty()
                // A banner, when the response has one, becomes a header item ahead of the
                // products.
                val items = listOfNotNull<PagedItem<*>>(data?.banner?.let { PagedItem.HeaderItem(it) }) +
                    salePages.map { PagedItem.ProductItem(it) }
                // Empty counts only sale pages, so a banner alone still shows the empty state.
                emptyState(pageType).value = salePages.isEmpty()
                loadingState(pageType).value = false
                // No previous key is given, so loadBefore is never asked for anything.
                callback.onResult(items, null, nextKey(0, salePages.size, data))
            }
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, PagedItem<*>>) {
            scope.launch {
                val data = load(params.key)
                val salePages = data?.salePageList.orEmpty()
                callback.onResult(salePages.map { PagedItem.ProductItem(it) }, nextKey(params.key, salePages.size, data))
            }
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, PagedItem<*>>) {
        }

        /**
         * A failure posts a toast and returns null, which nextKey turns into the end of the list.
         */
        private suspend fun load(startIndex: Int): CategorySalePageList.Data? = try {
            repository.getSalePageList(categoryId, pageType, order, startIndex, PAGE_SIZE)
        } catch (e: Exception) {
            toast(R.string.salepage_load_failed)
            null
        }

        /**
         * With totalSize 45: start 0 and 20 items give 20, start 40 and 5 items give 45, which is
         * not below 45, so paging stops; an empty page or null data also stops it.
         */
        private fun nextKey(startIndex: Int, count: Int, data: CategorySalePageList.Data?): Int? =
            (startIndex + count).takeIf { count > 0 && it < (data?.totalSize ?: 0) }
    }

    private suspend fun loadCategories(): List<ShopCategory>? = try {
        repository.getCategories()
    } catch (e: Exception) {
        toast(R.string.salepage_load_failed)
        null
    }

    /**
     * Checks a level before descending, so an id found higher up wins over a deeper duplicate;
     * children are searched depth-first in order.
     */
    private fun findCategory(categories: List<ShopCategory>, id: Int): ShopCategory? =
        categories.firstOrNull { it.id == id } ?: categories.firstNotNullOfOrNull { findCategory(it.children.orEmpty(), id) }

    /**
     * Made on first request, so a page can observe the same LiveData before its data source runs.
     */
    private fun emptyState(pageType: PageType) = emptyStates.getOrPut(pageType) { MutableLiveData() }

    private fun loadingState(pageType: PageType) = loadingStates.getOrPut(pageType) { MutableLiveData() }

    private fun orderItems() = OrderBy.values().map { OrderItem(it, orderTitle(it), it == orderBy) }

    /**
     * The when must cover every OrderBy, so a new order value needs a title here.
     */
    private fun orderTitle(orderBy: OrderBy): String = string(
        when (orderBy) {
            OrderBy.Curator -> R.string.salepage_order_curator
            OrderBy.Newest -> R.string.salepage_order_newest
            OrderBy.Sales -> R.string.salepage_order_sales
            OrderBy.PriceHighToLow -> R.string.salepage_order_price_high
            OrderBy.PriceLowToHigh -> R.string.salepage_order_price_low
        }
    )

    private fun pageTitle(pageType: PageType): String = string(
        when (pageType) {
            PageType.Delivery -> R.string.salepage_tab_delivery
            PageType.RetailStore -> R.string.salepage_tab_retail_store
            else -> R.string.salepage_tab_all
        }
    )

    private fun toast(resId: Int) = toastEvent.postValue(ToastMessage(string(resId)))

    private fun string(resId: Int): String = repository.context.getString(resId)

    companion object {
        const val PAGE_SIZE = 20
        const val PREFETCH_DISTANCE = 4

        /** The view model a fragment of the list already holds. */
        fun of(fragment: Fragment): PxSalePageListViewModel =
            ViewModelProvider(fragment).get(PxSalePageListViewModel::class.java)
    }
}
