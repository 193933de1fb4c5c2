/*
 * Shows a category-based sale page list screen. It builds a custom action bar with a toggle and a
 * promotion banner, a sort dropdown, a category list, a tab-driven pager of sale pages, a
 * sub-category panel and a list/grid switch. The selected category, service type and sort order
 * live in the arguments Bundle, so they survive recreation. The ViewModel is created from a
 * repository tied to the current shop id. onViewCreated registers every observer against
 * viewLifecycleOwner and starts the category fetches. Each categoryDataEvent emission then builds
 * the pager and the sub-category controller. The toolbar share action fetches a share URL before
 * opening the share menu.
 */
package com.torlanix.px.salepagelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.MenuItemCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torlanix.base.views.custom.IconTextView
import com.torlanix.px.salepagelist.toolbar.PxShareActionProvider
import com.torlanix.px.salepagelist.toolbar.PxSortActionProvider
import com.torlanix.searchview.ui.DropdownLayout
import com.torlanix.searchview.ui.SearchOrderLayout
import com.torlanix.ui.SalePagePromoteBanner

import app.core.AppHolder
import app.core.OrderBy
import app.core.R
import app.core.px.salepagelist.PxSalePageListViewModel
import app.core.px.salepagelist.OrderItemClickListener
import app.core.px.salepagelist.TabConfigurationStrategy
import app.core.px.salepagelist.SubCategoryClickListener
import app.core.px.salepagelist.SubCategoryVisibilityListener
import app.core.px.salepagelist.CategoryPagerAdapter
import app.core.px.salepagelist.PxViewModelProvider
import app.core.px.salepagelist.CategoryLoadObserver
import app.core.px.salepagelist.OrderObserver
import app.core.px.salepagelist.CategoryRecyclerObserverFactory
import app.core.px.salepagelist.CategoryAdapterListener
import app.core.px.salepagelist.SubCategoryObserver
import app.core.px.salepagelist.PagerObserver
import app.core.px.salepagelist.TabSelectedListener
import app.core.px.salepagelist.category.main.CategoryAdapter
import app.core.px.salepagelist.category.main.CategoryRecyclerObserver
import app.core.px.salepagelist.category.sub.SubCategoryController
import app.core.px.salepagelist.category.sub.SubCategoryListObserver
import app.core.px.salepagelist.category.sub.SubCategoryControllerObserver
import app.core.px.salepagelist.data.PxRepository
import app.core.px.salepagelist.view.actionbar.ActionBarController
import app.core.px.salepagelist.view.actionbar.ActionBarToggleListener
import app.core.px.salepagelist.view.actionbar.ActionBarTouchListener
import app.core.px.salepagelist.view.actionbar.BannerPostRunnable
import app.core.utils.TextViewUtils
import app.core.base.data.session.UserSession
import app.core.common.data.prefs.ReminderPreferences
import app.core.base.menu.share.ShareListener
import app.core.base.theme.style.CmsColor
import app.core.base.theme.style.ColorKeys
import app.core.base.theme.style.PageLevel
import app.core.base.theme.style.ThemeViewUtils
import app.core.base.ui.fragment.SalePageListBaseFragment
import app.core.base.ui.dialog.ProgressBarDialog
import app.core.analytics.AnalyticsTracker
import app.core.api.model.salepage.PageType
import app.core.share.content.ShareContentBuilder

class PxSalePageListMainFragment : SalePageListBaseFragment() {

    /**
     * Created lazily on first access through PxViewModelProvider, so the shop id and app context
     * are read at that moment, not when the fragment is constructed.
     */
    private val viewModel: PxSalePageListViewModel by viewModels {
        PxViewModelProvider(
            PxRepository(
                UserSession.getShopId(),
                AppHolder.getAppContext()
            )
        )
    }

    /**
     * This screen always reports the top page level to the base fragment's theming.
     */
    override val pageLevel: PageLevel get() = PageLevel.LevelZero

    /**
     * Holds the action bar views, banner and touch-detect container assigned in onViewCreated. The
     * toggle and touch listeners are handed this same instance.
     */
    private val actionBarController = ActionBarController()
    private val categoryAdapter = CategoryAdapter()

    /**
     * Assigned in onViewCreated. The sort menu action reaches it only when tapped, which happens
     * after the view exists.
     */
    private lateinit var orderDropDownLayout: DropdownLayout
    /**
     * Created in onViewCreated, shown when share is tapped and dismissed in onDestroyView. All
     * three uses rely on onViewCreated having run first.
     */
    private lateinit var progressBarDialog: ProgressBarDialog

    private lateinit var switchModeBtn: IconTextView

    /**
     * Creates and attaches an empty Bundle when the fragment has no arguments, so the setters
     * below always have a place to write.
     */
    private val ensuredArguments: Bundle
        get() = arguments ?: Bundle().also { arguments = it }

    /**
     * Reads 0 when no arguments or no key are present, because getInt falls back to 0. newInstance
     * writes it.
     */
    var selectedCategory: Int
        get() = arguments?.getInt(EXTRA_SELECTED_CATEGORY) ?: 0
        set(value) = ensuredArguments.putInt(EXTRA_SELECTED_CATEGORY, value)

    /**
     * A missing value, or one that is not a PageType, reads as All. A value whose value field
     * equals Unknown's is also mapped to All. For example, a stored RetailStore reads back
     * unchanged, while a stored Unknown reads back as All.
     */
    var serviceType: PageType
        get() = (arguments?.getSerializable(EXTRA_SERVICE_TYPE) as? PageType)
            ?.let {
                if (it.value == PageType.Unknown.value) {
                    PageType.All
                } else {
                    it
                }
            }
            ?: PageType.All
        set(value) = ensuredArguments.putSerializable(EXTRA_SERVICE_TYPE, value)

    /**
     * Sends a screen view only when the ViewModel already has a category id. If it has none,
     * nothing is sent.
     */
    private fun trackCategoryScreen() {
        viewModel.getCategoryId()?.let { categoryId ->
            AnalyticsTracker.sendScreenView(
                getString(R.string.fa_sale_page_category),
                viewModel.getCategoryName(),
                "$categoryId",
                false
            )
        }
    }

    /**
     * Toasts are shown only while a context is attached. The observer is bound to the view
     * lifecycle, so it stops when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.toastEvent.observe(
            viewLifecycleOwner, Observer { toastMessage ->
                context?.let { context ->
                    Toast.makeText(context, toastMessage.message, Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates through the activity's menuInflater rather than the inflater passed in.
        activity?.menuInflater?.inflate(R.menu.px_sale_page_list_menu, menu)
        (MenuItemCompat.getActionProvider(menu.findItem(R.id.px_toolbar_share)) as? PxShareActionProvider)?.apply {
            onClickListener = object : ShareListener {
                override fun onActionButtonClick() {
                    // The dialog is shown before the request so progress is visible while the URL
                    // loads.
                    progressBarDialog.show()
                    viewModel.loadShareInfo()
                    // The share URL is requested first and the menu opens only once it arrives;
                    // the progress dialog stays up until then and is dismissed whether or not a
                    // category id is present. The last tap's observer gives way to this one.
                    viewModel.shareUrl.removeObservers(viewLifecycleOwner)
                    viewModel.shareUrl.observe(
                        viewLifecycleOwner, Observer { url ->
                            progressBarDialog.dismiss()
                            // With no category id the dialog is still dismissed, but no share menu
                            // opens.
                            viewModel.getCategoryId()?.let { categoryId ->

                                val categoryName = viewModel.getCategoryName()

                                // Qualified so the fragment's context is used; when the fragment
                                // is detached this is null and the share menu is skipped.
                                this@PxSalePageListMainFragment.context?.let { context ->
                                    ShareContentBuilder().apply {
                                        // Inside apply, this refers to the ShareContentBuilder, so
                                        // title and url are set on the builder.
                                        this.title = categoryName
                                        this.url = url
                                    }.build().openShareMenu(context)
                                }
                            }
                        }
                    )
                    // Sent at tap time, before the URL arrives. A null category id is rendered by
                    // the string template as "null".
                    AnalyticsTracker.sendEvent(
                        getString(R.string.fa_share_button),
                        "${viewModel.getCategoryId()}",
                        viewModel.getCategoryName(),
                        getString(R.string.fa_sale_page_category),
                        null,
                        null
                    )
                }
            }
        }

        (MenuItemCompat.getActionProvider(menu.findItem(R.id.px_toolbar_sort_down)) as? PxSortActionProvider)?.apply {
            // Each tap opens or closes the sort dropdown added to the view in onViewCreated.
            onClickListener = { orderDropDownLayout.toggle(null) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call the fragment's onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.salepage_list_main_px, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen sends another screen view.
        trackCategoryScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        actionBarController.apply {
            // The fields assigned inside this apply block belong to actionBarController, not to
            // the fragment.
            templateView = view.findViewById(R.id.sale_page_list_main_container)
            touchDetect = view.findViewById(R.id.touch_detect_container)
            // The touch-detect overlay starts hidden; its click listener is given the controller.
            touchDetect?.visibility = View.GONE
            touchDetect?.setOnClickListener(ActionBarTouchListener(this))

            val cmsColor = CmsColor.getInstance()

            val actionBar = LayoutInflater.from(view.context).inflate(R.layout.actionbar_text_toggle, null, false).also {
                it.findViewById<TextView>(R.id.actionbar_shop_text).let { titleText ->

                    btnToggle = it.findViewById(R.id.actionbar_toggle_btn)
                    tvBadge = it.findViewById(R.id.actionbar_item_badge)
                    tvFreegiftBadge = it.findViewById(R.id.actionbar_item_badge_freegift)

                    // Each themed colour falls back to the bundled default resource when the theme
                    // supplies none.
                    titleText.setTextColor(cmsColor.getSubThemeColor(ColorKeys.titleText(), R.color.default_sub_theme_color))
                    titleText.text = getString(R.string.salepage_category)
                    TextViewUtils.applyTitleStyle(titleText)

                    // Both states get the same colour, so the arrow keeps one tint whether checked
                    // or not.
                    btnToggle?.setButtonDrawable(
                        ThemeViewUtils.createStateDrawable(
                            view.context,
                            R.drawable.icon_header_navi_arrow_state,
                            cmsColor.getSubThemeColor(ColorKeys.toggleArrow(), R.color.default_sub_theme_color),
                            cmsColor.getSubThemeColor(ColorKeys.toggleArrow(), R.color.default_sub_theme_color)
                        )
                    )
                    // The toggle button itself ignores taps; the whole action bar view's click
                    // listener at the end of this block handles toggling.
                    btnToggle?.isClickable = false
                    btnToggle?.background = null
                    ThemeViewUtils.configViewAsItemBadge(tvBadge)
                    ThemeViewUtils.configBackground(
                        tvBadge,
                        cmsColor.getMainThemeColor(ColorKeys.badge(), R.color.default_main_theme_color),
                        cmsColor.getMainThemeColor(ColorKeys.badge(), R.color.default_main_theme_color)
                    )

                    ThemeViewUtils.configViewAsItemBadge(tvFreegiftBadge)
                    ThemeViewUtils.configBackground(
                        tvFreegiftBadge,
                        cmsColor.getMainThemeColor(ColorKeys.badge(), R.color.default_main_theme_color),
                        cmsColor.getMainThemeColor(ColorKeys.badge(), R.color.default_main_theme_color)
                    )

                    it.setOnClickListener(ActionBarToggleListener(this))
                    actionBarView = it
                }
            }

            // The custom view is installed only while the fragment is attached to its activity.
            if (isAdded) {
                actionBarHelper.setCustomView(actionBar, actionBarActivity)
            }

            (templateView?.parent as? ViewGroup)?.let { viewGroup ->
                banner = SalePagePromoteBanner(viewGroup.context).also {
                    it.visibility = View.GONE
                    viewGroup.addView(it)
                }

                btnToggle?.isChecked = true

                // INVISIBLE, unlike GONE, keeps the banner in the layout pass. It is therefore
                // measured before the posted runnable runs on its message queue.
                banner?.visibility = View.INVISIBLE
                banner?.let { it.post(BannerPostRunnable(it)) }
            }
        }

        // The observer is registered before the fetch so the result is delivered to it.
        viewModel.categoryInfo.observe(viewLifecycleOwner, CategoryLoadObserver(this))
        viewModel.fetchCategoryInfo(selectedCategory)

        // orderDropDownLayout - sort
        orderDropDownLayout = LayoutInflater.from((view as ViewGroup).context)
            .inflate(R.layout.dropdown_order_layout, null, false) as DropdownLayout
        // Inflating with a null parent drops the root's layout params, so full-size params are set
        // explicitly before adding the view.
        orderDropDownLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val layoutOrder = orderDropDownLayout.findViewById<SearchOrderLayout>(R.id.dropdown_content)
        (view).addView(orderDropDownLayout)

        viewModel.orderList.observe(
            viewLifecycleOwner,
            OrderObserver(this, layoutOrder)
        )
        // Picks from the sort list are routed to the fragment through OrderItemClickListener.
        layoutOrder.setOrderListItemClickListener(OrderItemClickListener(this))

        // category list
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerview_category)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = categoryAdapter
        // A retail store that is not enabled falls back to all service types
        val isUseAllCategoryTab: Boolean = if (serviceType == PageType.RetailStore && !ReminderPreferences.getInstance(view.context).isRetailStoreEnabled()) {
            Toast.makeText(view.context, viewModel.getServiceTypeToastMessage(serviceType), Toast.LENGTH_LONG).show()
            serviceType = PageType.All
            false
        } else {
            true
        }
        viewModel.fetchCategories(
            selectedCategory,
            serviceType,
            true,
            isUseAllCategoryTab
        )

        // Observed with viewLifecycleOwner, so this observer and its RecyclerView go with the view.
        viewModel.categoryWrappers.observe(
            viewLifecycleOwner,
            CategoryRecyclerObserver(
                categoryAdapter,
                CategoryRecyclerObserverFactory(
                    this,
                    recyclerView
                )
            )
        )

        // The adapter's callbacks reach back to this fragment through CategoryAdapterListener.
        categoryAdapter.properties = CategoryAdapterListener(this)
        viewModel.subCategoryEvent.observe(viewLifecycleOwner, SubCategoryObserver(this))

        // Every emission rebuilds the pager adapter and tab mediator, reloads the sale page list
        // and re-registers the pager and sub-category observers. The view used here is the one
        // captured from onViewCreated.
        viewModel.categoryDataEvent.observe(viewLifecycleOwner,
            Observer {
                val viewPager2: ViewPager2 = view.findViewById(R.id.viewpager_category)
                val adapter = CategoryPagerAdapter(this)
                val tabLayout: TabLayout = view.findViewById(R.id.tabLayout_category)
                viewPager2.adapter = adapter
                // Swiping is disabled, so pages change only through the tabs or from code.
                viewPager2.isUserInputEnabled = false
                TabLayoutMediator(tabLayout, viewPager2, TabConfigurationStrategy(adapter)).attach()

                // The sort order is null when the argument is missing or not an OrderBy. The
                // fragment's lifecycleScope ties this work to the fragment rather than to its
                // view.
                viewModel.loadSalePageList(
                    selectedCategory,
                    lifecycleScope,
                    arguments?.getSerializable(EXTRA_ORDER_BY) as? OrderBy
                )

                // Removing first stops earlier emissions' PagerObservers, which hold the old
                // adapter, from piling up.
                viewModel.pagerData.removeObservers(viewLifecycleOwner)
                viewModel.pagerData.observe(
                    viewLifecycleOwner,
                    PagerObserver(
                        this,
                        viewPager2,
                        tabLayout,
                        adapter
                    )
                )

                // Inside with, this is the controller, so holder and visibilityListener are its
                // members.
                with(
                    SubCategoryController(
                        view.findViewById(R.id.container_sub_category),
                        view.findViewById(R.id.scrim_view)
                    )
                ) {
                    val placeholder = view.findViewById<View>(R.id.placeholder_sub_category)
                    // The placeholder is hidden when there is at most one sub-category. For
                    // example, a size of 1 gives GONE, while a size of 3 leaves its visibility
                    // unchanged.
                    if (viewModel.subCategoryWrappers.value.size <= 1) {
                        placeholder.visibility = View.GONE
                    }
                    // Two observers on the same list: one feeds the controller's holder and one
                    // the controller itself; they replace the last emission's pair and go with the
                    // view.
                    viewModel.subCategoryWrappers.removeObservers(viewLifecycleOwner)
                    viewModel.subCategoryWrappers.observe(
                        viewLifecycleOwner,
                        SubCategoryListObserver(holder)
                    )
                    viewModel.subCategoryWrappers.observe(
                        viewLifecycleOwner,
                        SubCategoryControllerObserver(this)
                    )

                    // The fragment is named explicitly because this here is the
                    // SubCategoryController.
                    holder.listener = SubCategoryClickListener(this@PxSalePageListMainFragment, placeholder, view)
                    visibilityListener = SubCategoryVisibilityListener(this@PxSalePageListMainFragment, placeholder, view)

                    // Tab selections are forwarded to the sub-category controller.
                    tabLayout.addOnTabSelectedListener(TabSelectedListener(this))
                }
            }
        )

        // Created here, after the menu listener that shows it has been defined; the share tap only
        // happens once the view exists.
        progressBarDialog = ProgressBarDialog(view.context)
        switchModeBtn = view.findViewById<IconTextView>(R.id.sale_page_list_main_switch_mode)
        switchModeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Linear switches to Grid; Grid or no value switches to Linear. The tracked label
                // names the mode being switched to. postValue applies asynchronously, and the
                // displayMode observer below updates the icon.
                when (viewModel.getMutableDisplayMode().value) {
                    PxSalePageListViewModel.DisplayMode.Linear -> {
                        viewModel.trackSwitchMode(viewModel.repository.context.getString(R.string.fa_sale_page_category_switch_mode_grid))
                        viewModel.getMutableDisplayMode().postValue(PxSalePageListViewModel.DisplayMode.Grid)
                    }
                    else -> {
                        viewModel.trackSwitchMode(viewModel.repository.context.getString(R.string.fa_sale_page_category_switch_mode_list))
                        viewModel.getMutableDisplayMode().postValue(PxSalePageListViewModel.DisplayMode.Linear)
                    }
                }
            }
        })

        viewModel.displayMode.observe(
            viewLifecycleOwner,
            Observer {
                // Grid shows the grid icon; Linear, and any other value including none, shows the
                // list icon.
                when (it) {
                    PxSalePageListViewModel.DisplayMode.Grid -> {
                        switchModeBtn.setText(R.string.icon_common_gridfull)
                    }
                    PxSalePageListViewModel.DisplayMode.Linear -> {
                        switchModeBtn.setText(R.string.icon_listview)
                    }
                    else -> {
                        switchModeBtn.setText(R.string.icon_listview)
                    }
                }
            }
        )
    }

    override fun onDestroyView() {
        // Dismissed before the view goes away so the dialog window does not outlive the view.
        progressBarDialog.dismiss()
        super.onDestroyView()
    }

    companion object {
        private const val EXTRA_SELECTED_CATEGORY = "com.torlanix.px.salepagelist.SelectedCategory"
        private const val EXTRA_SERVICE_TYPE = "com.torlanix.px.salepagelist.service.type"
        private const val EXTRA_ORDER_BY = "com.torlanix.px.salepagelist.OrderBy"

        /**
         * Stores only the category id and sort order. The service type is left unset, so
         * serviceType reads as All until something writes it.
         */
        fun newInstance(
            selectedCategoryId: Int,
            orderBy: OrderBy
        ) = PxSalePageListMainFragment().apply {
            arguments = Bundle().apply {
                putInt(EXTRA_SELECTED_CATEGORY, selectedCategoryId)
                putSerializable(EXTRA_ORDER_BY, orderBy)
            }
        }
    }
}
