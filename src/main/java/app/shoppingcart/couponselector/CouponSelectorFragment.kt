/*
 * Hosts the coupon selector screen. On attach it builds a repository and view model from the host
 * activity and the module dependency. When the view is created, view model LiveData streams are
 * wired to observers that drive the list, empty state, progress bar, dialogs, toasts and
 * navigation. User input goes back through listener classes that receive this fragment and reach
 * it via the companion helpers.
 */
package app.shoppingcart.couponselector

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.analytics.AnalyticsTracker
import app.core.common.data.shoppingcart.ShoppingCartDataManager
import app.core.common.ui.fragment.BaseFragment
import app.core.common.util.navigation.ECouponNavigator
import app.core.base.theme.style.CmsColor
import app.shoppingcart.R
import app.shoppingcart.ShoppingCartModule
import app.shoppingcart.couponselector.adapter.CouponAdapter
import app.shoppingcart.couponselector.adapter.CouponItemDecoration
import app.shoppingcart.couponselector.adapter.CouponWrapperObserver
import app.shoppingcart.dependency.ShoppingCartDependency
import app.shoppingcart.ui.ShoppingCartHost
import app.tracking.R as TrackingR
import com.torlanix.views.ProgressBarView

class CouponSelectorFragment : BaseFragment() {

    /**
     * Created in onAttach, so it is set before any view or lifecycle callback below reads it.
     */
    lateinit var viewModel: CouponSelectorViewModel

    /**
     * Context kept from attach, used for string lookups, analytics and navigation.
     */
    lateinit var _context: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this._context = context

        // The host activity must implement ShoppingCartHost, or this cast throws
        // ClassCastException.
        val repo = ShoppingCartRepo(
            context, (context as ShoppingCartHost)
        )
        // The module dependency must be a ShoppingCartDependency; its data manager is set on the
        // repo before the view model receives it.
        repo.shoppingCartDataManager =
            ((ShoppingCartModule.getInstance().dependency as ShoppingCartDependency).shoppingCartDataManager)
        viewModel = CouponSelectorViewModel(repo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.shoppingcart_coupon_selector_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()

        viewModel.run {
            // Inside run these names resolve on the view model. The fetch runs only while the
            // source is GetShoppingCart; the callback then switches it to FromJson, so later
            // resumes skip the fetch unless the source is set back.
            if (repo.shoppingCartDataManager.currentDataSource() == ShoppingCartDataManager.DataSource.GetShoppingCart) {
                loading.postValue(true)
                repo.fetchShoppingCartData(ShoppingCartFetchCallback(repo) {
                    gotoCheckoutIfReady = true
                })
            }
        }
        // Screen analytics are sent on every resume, not only the first.
        val screenName = _context.getString(R.string.fa_shopping_cart_e_coupon)
        AnalyticsTracker.sendFaScreen(screenName, _context.getString(R.string.fa_shopping_cart_e_coupon_title), null, false)
        AnalyticsTracker.sendGaScreen(_context.getString(TrackingR.string.ga_shoppingcart_my_ecoupon))
    }

    override fun onStart() {
        super.onStart()
        setToolbarTitle(getString(R.string.shoppingcart_coupon_selector_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val couponsRecyclerView = view.findViewById<RecyclerView>(R.id.coupon_selector_recycler_view)

        val emptyView = view.findViewById<View>(R.id.coupon_selector_empty_layout)
        // couponsLiveData gets two observers: this one toggles the empty layout, and the adapter
        // observer below feeds the list.
        viewModel.couponsLiveData.observe(viewLifecycleOwner, EmptyStateObserver(emptyView, couponsRecyclerView))

        val progressBar = view.findViewById<ProgressBarView>(R.id.coupon_selector_progressbar)
        viewModel.loadingLiveData.observe(viewLifecycleOwner, ProgressVisibilityObserver(progressBar))

        val actionListener = CouponSelectorActionListener(this)
        // List setup and the first coupon fetch run only if the recycler view was found.
        couponsRecyclerView?.run {
            itemAnimator = null
            addItemDecoration(CouponItemDecoration(context))

            layoutManager = LinearLayoutManager(context)
            val couponAdapter = CouponAdapter(actionListener)
            viewModel.couponsLiveData.observe(viewLifecycleOwner, CouponWrapperObserver(couponAdapter))
            adapter = couponAdapter

            viewModel.fetchCouponSelectorData()
        }

        val confirmBtn  = view.findViewById<Button>(R.id.confirm_button)
        CmsColor.getInstance().applyButtonColor(confirmBtn)
        confirmBtn.setOnClickListener(ConfirmButtonClickListener(this))

        val keyInConfirmBtn = view.findViewById<TextView>(R.id.coupon_selector_keyin_confirm_button)
        val keyInEditText = view.findViewById<EditText>(R.id.coupon_selector_keyin_edit_text)
        val keyInClearIcon = view.findViewById<View>(R.id.coupon_selector_keyin_edit_text_clear_icon)
        CmsColor.getInstance().applyButtonColor(keyInConfirmBtn)
        // The confirm button and the clear icon share KeyInClickListener and differ only by the
        // leading integer argument.
        keyInConfirmBtn.setOnClickListener(KeyInClickListener(0, this, keyInEditText))
        keyInEditText.addTextChangedListener(ClearIconTextWatcher(keyInClearIcon))
        keyInClearIcon.setOnClickListener(KeyInClickListener(1, this, keyInEditText))

        // The editor action listener is given the confirm button, not the text field.
        keyInEditText.setOnEditorActionListener(KeyInEditorActionListener(keyInConfirmBtn))

        // Same view id as keyInEditText, so both names refer to the key-in field.
        val refreshEditText = view.findViewById<EditText>(R.id.coupon_selector_keyin_edit_text)
        viewModel.refreshEvent.observe(viewLifecycleOwner, RefreshEventObserver(this, refreshEditText))
        // Each event stream is bound to viewLifecycleOwner, so its observer is removed when the
        // view is destroyed.
        viewModel.toastEvent.observe(viewLifecycleOwner, ToastEventObserver(this, view))

        viewModel.priceErrorEvent.observe(viewLifecycleOwner, PriceErrorObserver(view))

        viewModel.confirmDialogEvent.observe(viewLifecycleOwner, FocusClearingMessageObserver(this, view))

        viewModel.popEvent.observe(viewLifecycleOwner, PopEventObserver(this))

        viewModel.messageDialogEvent.observe(viewLifecycleOwner, ConfirmDialogObserver(this))
    }

    fun goToECouponPage(storeCouponId: Long, couponId: Long) {
        // Opens the coupon detail screen with a fixed origin argument string.
        ECouponNavigator.openECouponDetail(_context, storeCouponId, couponId, "arg_from_shopping_cart_ecoupon")
    }

    companion object {
        @JvmStatic
        fun getViewModel(fragment: CouponSelectorFragment): CouponSelectorViewModel {
            return fragment.viewModel
        }

        @JvmStatic
        fun hideKeyboard(fragment: CouponSelectorFragment, view: View?) {
            // Does nothing when the fragment is detached (null context) or the view is null.
            val inputMethodManager = fragment.context?.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager?

            if (view != null && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        @JvmStatic
        fun clearText(fragment: CouponSelectorFragment, editText: EditText) {
            // Deletes the whole range in place, so text watchers such as ClearIconTextWatcher
            // still see the field become empty.
            editText.text.delete(0, editText.text.length)
        }
    }
}
