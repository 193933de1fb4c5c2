/*
 * The cart screen fetches the cart through the shared data manager, then fetches its promotions
 * and passes both to CartPromotionMapper, whose rows come back through the CartView methods
 * implemented here. The coupon selector is added as a back stack fragment on top of the list. When
 * the back stack empties, the title is reset and the cart is reloaded. As the ShoppingCartHost,
 * the activity also draws every cart that the selector's repo fetches.
 */
package app.shoppingcart.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.promotion.CartPresenter
import app.cart.promotion.CartPromotionMapper
import app.cart.promotion.factory.CartItemFactory
import app.core.R
import app.core.analytics.AnalyticsTracker
import app.core.common.data.cart.CartListItem
import app.core.common.data.shoppingcart.ShoppingCartDataManager
import app.core.common.data.shoppingcart.ShoppingCartListener
import app.core.config.ServerConfig
import app.core.module.cart.ui.promotion.listener.PromotionListener
import app.core.util.price.PriceFormatHelper
import app.shoppingcart.ShoppingCartModule
import app.shoppingcart.couponselector.CouponSelectorFragment
import app.shoppingcart.dependency.ShoppingCartDependency
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionResponse
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import com.torlanix.web.WebViewContentActivity
import kotlinx.coroutines.launch
import java.math.BigDecimal

/** The shopping cart screen: the member's cart and its promotions as rows; the coupon section opens the coupon selector. */
class ShoppingCartActivity : AppCompatActivity(), ShoppingCartHost, CartPresenter.CartView, PromotionListener {

    /**
     * The adapter keeps this activity so that the coupon section row can call openCouponSelector.
     */
    private val adapter = ShoppingCartAdapter(this)
    private lateinit var unReachAmountView: TextView

    /**
     * Read through the module singleton on every access; the cast throws if dependency holds
     * anything other than a ShoppingCartDependency.
     */
    val shoppingCartDataManager: ShoppingCartDataManager
        get() = (ShoppingCartModule.getInstance().dependency as ShoppingCartDependency).shoppingCartDataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shoppingcart_activity)
        setTitle(R.string.shoppingcart_title)
        unReachAmountView = findViewById(R.id.shoppingcart_unreach_amount)
        findViewById<RecyclerView>(R.id.shoppingcart_recycler_view).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Back from the coupon selector, the cart is fetched again with what was chosen there.
        supportFragmentManager.addOnBackStackChangedListener {
            // Zero means every pushed entry, such as the coupon selector, has been popped.
            if (supportFragmentManager.backStackEntryCount == 0) {
                setTitle(R.string.shoppingcart_title)
                loadShoppingCart()
            }
        }
        // The first fetch; the back stack listener above handles the later reloads.
        loadShoppingCart()
    }

    fun loadShoppingCart() {
        shoppingCartDataManager.fetchShoppingCart(ShoppingCartListener { showShoppingCart(it) })
    }

    /** Fetches the cart's promotions, then builds the rows through the mapper. */
    override fun showShoppingCart(cart: ShoppingCartV4) {
        // Runs in lifecycleScope, so the promotion fetch is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            // A null response falls back to an empty ShoppingCartPromotionResponse, so the rows
            // are still built.
            val promotions = shoppingCartDataManager.fetchPromotions() ?: ShoppingCartPromotionResponse()
            // Hidden before every build so a stale amount does not stay on screen; only
            // showUnReachPurchaseExtraAmount makes it visible again.
            unReachAmountView.visibility = View.GONE
            CartPromotionMapper(CartPresenter(this@ShoppingCartActivity), CartItemFactory(cart, this@ShoppingCartActivity), cart)
                .invoke(promotions)
        }
    }

    /**
     * add keeps the cart list underneath, and addToBackStack lets back pop the selector, which
     * fires the reload in onCreate's listener.
     */
    fun openCouponSelector() {
        supportFragmentManager.beginTransaction()
            .add(R.id.shoppingcart_fragment_container, CouponSelectorFragment())
            .addToBackStack(null)
            .commit()
    }

    override fun showItems(items: List<CartListItem>) {
        // toList copies the list, so later changes to the caller's list do not reach the adapter;
        // nothing redraws until refreshView.
        adapter.items = items.toList()
    }

    override fun refreshView() = adapter.notifyDataSetChanged()

    override fun getContext(): Context = this

    /**
     * The amount is formatted with the currency symbol before it fills the string's placeholder.
     */
    override fun showUnReachPurchaseExtraAmount(amount: BigDecimal) {
        unReachAmountView.text = getString(
            R.string.shoppingcart_unreach_purchase_extra_amount, PriceFormatHelper.parse(amount).apply { applyCurrencySymbol() }.toString()
        )
        unReachAmountView.visibility = View.VISIBLE
    }

    /** Reports the tap, then opens the promotion's page. */
    override fun onPromotionClick(promotionId: Int, promotionType: String, isPromotionMatchCondition: Boolean) {
        // The promotion id and the match flag go to analytics as strings, for example "42" and
        // "true".
        AnalyticsTracker.trackItemClick("cart_promotion", promotionId.toString(), promotionType, "shopping_cart", isPromotionMatchCondition.toString(), null)
        // Promotion id 42 opens the shop URL followed by promotion/detail/42.
        WebViewContentActivity.open(this, ServerConfig.getShopUrl() + "promotion/detail/" + promotionId)
    }
}
