/*
 * Shows one page of a paged two-column sale-page grid inside a parent fragment, and reads all of
 * its data from a view model shared with that parent, keyed by this page's page type. onCreateView
 * reads the page type and onViewCreated builds the grid. onResume attaches the observers for the
 * paged list, empty state and loading, and onPause detaches them, so a page only reacts while it
 * is resumed. Layout-mode changes from the view model change span sizes and spacing and keep the
 * scroll position. Product and banner clicks log an analytics event and then navigate.
 */
package com.torlanix.px.salepagelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.R
import app.core.analytics.AnalyticsTracker
import app.core.category.salepage.ItemDecoration
import app.core.px.salepagelist.CategoryPagerAdapter
import app.core.px.salepagelist.PxSalePageListViewModel
import app.core.px.salepagelist.PxSalePageListViewModel.LayoutMode
import app.core.category.salepage.adapter.SalePageAdapter
import app.core.category.salepage.adapter.SalePageAdapter.ViewType
import app.core.category.salepage.paging.PagedItem
import app.core.common.util.ext.getRouteHost
import app.core.common.util.ext.toDp
import app.core.host.ProductActivityHost
import app.core.api.model.salepage.PageType
import app.core.util.CollectionUtils
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.px.salepagelist.data.ServicePageWrapper
import com.torlanix.views.TorlanixEmptyView

class PxSalePageListFragment : Fragment() {

    // 與 parent fragment 共用 ViewModel
    private val parentFragmentProvider: () -> Fragment = ::requireParentFragment

    /**
     * The view model is scoped to the parent's store, so every page fragment under one parent gets
     * the same instance and reads its own data by pageType.
     */
    private val viewModel: PxSalePageListViewModel by createViewModelLazy(
        PxSalePageListViewModel::class,
        { parentFragmentProvider().viewModelStore }
    )

    private lateinit var pageType: ServicePageWrapper
    val adapter = SalePageAdapter()
    private lateinit var emptyView: TorlanixEmptyView
    private lateinit var swipeRefreshView: SwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var itemDecoration: ItemDecoration
    /**
     * Holds the position captured before a layout-mode switch; a newly delivered paged list resets
     * it to 0.
     */
    private var firstVisiblePosition: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // With no wrapper in the arguments, an empty key with PageType.Unknown is used; the view
        // model getters are then called with that key, and a null result skips observation through
        // the safe calls.
        pageType = arguments?.getParcelable<ServicePageWrapper>(CategoryPagerAdapter.EXTRA_PAGE_TYPE)
            ?: ServicePageWrapper("", PageType.Unknown)
        return inflater.inflate(R.layout.salepage_list_px, container, false)
    }

    override fun onPause() {
        super.onPause()
        // The observers are fields, so the same instances registered in onResume are the ones
        // removed here.
        viewModel.getPagedList(pageType)?.removeObserver(pagedListObserver)
        viewModel.getEmptyState(pageType)?.removeObserver(emptyViewObserver)
        viewModel.getIsLoading(pageType)?.removeObserver(loadingObserver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.getPagedList(pageType)?.observe(viewLifecycleOwner, pagedListObserver)
        viewModel.getEmptyState(pageType)?.observe(viewLifecycleOwner, emptyViewObserver)
        viewModel.getIsLoading(pageType)?.observe(viewLifecycleOwner, loadingObserver)
        // Rebinds every visible row when the page comes back into view.
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressBar = view.findViewById(R.id.salepagelist_progress_bar)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerview_sale_page_list)
        swipeRefreshView = view.findViewById(R.id.swipe_refresh_sale_page_list)

        swipeRefreshView.setOnRefreshListener {
            // Invalidating the current data source makes paging load again from a new source; the
            // refresh spinner is stopped by loadingObserver once loading turns false.
            viewModel.getPagedResult(pageType)?.dataSource?.invalidate()
        }
        recyclerView.adapter = adapter
        val gridLayoutManager = GridLayoutManager(view.context, 2)
        // The grid has two columns. Headers span both. Products take one column in SmallGrid (two
        // per row) and two in LargeGrid (one per row). Any other view type, such as a loading row,
        // spans the full width.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    ViewType.HEADER.id -> 2
                    ViewType.PRODUCT.id -> {
                        when (adapter.layoutMode) {
                            LayoutMode.SmallGrid -> 1
                            LayoutMode.LargeGrid -> 2
                        }
                    }
                    else -> 2
                }
            }
        }
        recyclerView.layoutManager = gridLayoutManager

        // Spacing values are converted through the screen's display metrics before the decoration
        // uses them.
        val gridSpace = 6f.toDp(resources.displayMetrics)
        val startSpace = 10f.toDp(resources.displayMetrics)
        val endSpace = 15f.toDp(resources.displayMetrics)
        // This decoration is laid out for two columns; the layout-mode observer keeps it only in
        // SmallGrid.
        itemDecoration = ItemDecoration(
            shouldAddSpaceForAllEdge = false,
            spanCount = 2,
            gridSpace = gridSpace,
            startPadding = startSpace,
            endPadding = endSpace,
            headerSpanCount = 1
        )
        recyclerView.addItemDecoration(itemDecoration)
        adapter.salePageClickHandler = SalePageClickHandler()
        adapter.bannerClickHandler = BannerClickHandler()

        emptyView = view.findViewById(R.id.salepagelist_empty_img)
        emptyView.setMarginTopWithGravityTop(70)
        emptyView.onPhotoEmptyResume()


        // On each mode change, the decoration is removed before it is re-added for SmallGrid, so
        // repeated emissions never stack it. Example: if item 7 is the first fully visible item in
        // SmallGrid, switching to LargeGrid rebinds and scrolls back to item 7, now in a
        // full-width row.
        viewModel.getLayoutMode().observe(viewLifecycleOwner, Observer { layoutMode ->
            firstVisiblePosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition()
            recyclerView.adapter = adapter
            recyclerView.removeItemDecoration(itemDecoration)
            when (layoutMode) {
                LayoutMode.SmallGrid -> {
                    recyclerView.addItemDecoration(itemDecoration)
                }
                LayoutMode.LargeGrid -> {
                }
            }
            adapter.layoutMode = layoutMode
            adapter.notifyDataSetChanged()
            recyclerView.scrollToPosition(firstVisiblePosition)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val pagedListObserver = Observer<PagedList<PagedItem<*>>> {
        firstVisiblePosition = 0
        // When a LoadingItem is present, the decoration is told that the list ends in a footer.
        val hasLoading = null != it.firstOrNull { it is PagedItem.LoadingItem }
        itemDecoration.hasFooter = hasLoading
        adapter.submitList(it)
    }
    /**
     * Kind 0 drives the empty placeholder.
     */
    private val emptyViewObserver = StateObserver(0)

    /**
     * Kind 1 drives the progress bar and the swipe-refresh spinner.
     */
    private val loadingObserver = StateObserver(1)

    private inner class SalePageClickHandler : (Int, String, Int) -> Unit {
        override fun invoke(salePageId: Int, salePageTitle: String, position: Int) {
            // GA - 商品列表
            AnalyticsTracker.trackItemClick(
                getString(R.string.fa_product),
                salePageId.toString(),
                salePageTitle, getString(R.string.fa_sale_page_category), null, null
            )
            // Opens the clicked sale page by its id after the click is tracked.
            CollectionUtils.openSalePage(
                activity,
                salePageId
            )
        }
    }

    /**
     * kind selects the branch; values other than 0 and 1 do nothing.
     */
    inner class StateObserver(val kind: Int) : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            when (kind) {
                0 -> {
                    // When true, the list is hidden and the empty image is shown; when false, the
                    // list is shown and the image is hidden.
                    if (t!!) {
                        swipeRefreshView?.visibility = View.GONE
                        emptyView?.visibility = View.VISIBLE
                        emptyView?.setEmptyImage(app.core.R.drawable.bg_null_category)
                        emptyView?.visibility = View.VISIBLE
                    } else {
                        swipeRefreshView?.visibility = View.VISIBLE
                        emptyView?.visibility = View.GONE
                        emptyView?.visibility = View.GONE
                    }
                }
                1 -> {
                    if (t!!) {
                        progressBar?.visibility = View.VISIBLE
                    } else {
                        // When loading ends, the pull-to-refresh spinner started by the refresh
                        // listener is also stopped.
                        progressBar?.visibility = View.GONE
                        swipeRefreshView?.isRefreshing = false
                    }
                }
            }
        }
    }

    private inner class BannerClickHandler :(LayoutTemplateData) -> Unit {
        override fun invoke(data: LayoutTemplateData) {
            AnalyticsTracker.trackEvent(
                    getString(R.string.fa_sale_page_category),
                    getString(R.string.fa_category_banner),
                    null,
                    null
            )

            // If getRouteHost yields null, the click ends after the analytics event, without
            // navigation.
            val categoryActivityHost: ProductActivityHost =
                    (getRouteHost(activity) as ProductActivityHost?) ?: return

            val categoryId = viewModel.getCategoryId()

            // The route is built from the banner data and the shared view model's category id; a
            // null route navigates nowhere.
            categoryActivityHost.getBannerRoute(data, categoryId)?.navigate(activity)
        }
    }
}
