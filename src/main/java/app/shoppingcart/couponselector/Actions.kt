package app.shoppingcart.couponselector

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.core.common.data.shoppingcart.ShoppingCartListener
import app.core.module.cart.callback.ErrorCallback
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import kotlinx.coroutines.launch

/** 0: dispatches the keyed-in code; 1: clears the field. */
class KeyInClickListener(private val action: Int, private val fragment: CouponSelectorFragment, private val editText: EditText) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Trimmed, so surrounding spaces never reach the promo code check; an empty field
                // still dispatches an empty code.
                val code = editText.text.toString().trim()
                // Runs in the fragment's lifecycle scope, so the dispatch is cancelled if the
                // fragment is destroyed.
                fragment.lifecycleScope.launch { CouponSelectorFragment.getViewModel(fragment).dispatchPromoCode(code) }
            }
            // Any action other than 0 or 1 does nothing.
            1 -> CouponSelectorFragment.clearText(fragment, editText)
        }
    }
}

/** The keyboard's action key presses the key-in confirm button. */
class KeyInEditorActionListener(private val confirmButton: View) : TextView.OnEditorActionListener {
    /**
     * Returns performClick's result, true only when the button has a click listener to run.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean = confirmButton.performClick()
}

/** Confirm: the selected coupons go to the cart, and the selector closes (the cart then calculates them). */
class ConfirmButtonClickListener(private val fragment: CouponSelectorFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.apply {
            // A null coupon list goes as empty, so the cart gets 0 ids and no gift coupons.
            repo.applyCoupons(coupons.value.orEmpty())
            // Posted rather than set, so the pop comes on a later main-thread pass, after the
            // coupons went to the cart.
            popEvent.postValue(PopEvent())
        }
    }
}

/** The positive button runs the event's action. */
internal class ConfirmDialogAction(private val observer: ConfirmDialogObserver, private val event: PositiveDialogEvent) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = event.positiveAction()
}

/** The positive button runs the event's action. */
internal class CouponTrigger(private val event: PositiveDialogEvent) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = event.positiveAction()
}

/** After a refresh of the cart, the coupons are fetched again. */
class RefreshFinishedCallback(private val viewModel: CouponSelectorViewModel) : ShoppingCartListener {
    override fun onShoppingCartUpdated(shoppingCartV4: ShoppingCartV4) {
        viewModel.fetchCouponSelectorData()
    }
}

/** A failed refresh only ends the loading. */
class RefreshErrorAction(private val viewModel: CouponSelectorViewModel) : ErrorCallback {
    override fun onError() {
        viewModel.loading.postValue(false)
    }
}
