/*
 * LiveData observers for the coupon selector fragment. Each one turns one value or event into a
 * view change: the coupon list toggles the empty state, a refresh clears the code field and hides
 * the keyboard, a toast or price error shows a message, and a pop leaves the selector.
 */
package app.shoppingcart.couponselector

import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.Observer
import app.core.common.util.display.CartPriceUtils
import app.shoppingcart.couponselector.item.CouponItem

/** The empty view shows instead of the list when there are no coupons. */
class EmptyStateObserver(private val emptyView: View, private val recyclerView: View?) : Observer<List<CouponItem>> {
    /**
     * A null list counts as empty, just like an empty one.
     */
    override fun onChanged(coupons: List<CouponItem>?) {
        val empty = coupons.isNullOrEmpty()
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        // When recyclerView is null, only the empty view changes.
        recyclerView?.visibility = if (empty) View.GONE else View.VISIBLE
    }
}

class RefreshEventObserver(private val fragment: CouponSelectorFragment, private val editText: EditText) : Observer<RefreshEvent> {
    override fun onChanged(event: RefreshEvent?) {
        CouponSelectorFragment.clearText(fragment, editText)
        CouponSelectorFragment.hideKeyboard(fragment, editText)
    }
}

internal class ToastEventObserver(private val fragment: CouponSelectorFragment, private val view: View) : Observer<ToastEvent> {
    override fun onChanged(event: ToastEvent) {
        CouponSelectorFragment.hideKeyboard(fragment, view.findFocus())
        Toast.makeText(view.context, event.toastMessage, Toast.LENGTH_SHORT).show()
    }
}

internal class PriceErrorObserver(private val view: View) : Observer<DialogEvent> {
    override fun onChanged(event: DialogEvent) {
        CartPriceUtils.showMessageDialog(view.context, event.dialogMessage, null)
    }
}

class PopEventObserver(private val fragment: CouponSelectorFragment) : Observer<PopEvent> {
    override fun onChanged(event: PopEvent?) {
        // Pops the selector's back stack entry; once the count reaches zero, the activity's back
        // stack listener resets the title and reloads the cart.
        fragment.parentFragmentManager.popBackStack()
    }
}
