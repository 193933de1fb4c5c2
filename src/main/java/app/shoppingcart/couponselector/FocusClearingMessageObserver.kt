package app.shoppingcart.couponselector

import android.view.View
import androidx.lifecycle.Observer
import app.core.common.util.display.CartPriceUtils

/**
 * Observer used to handle message events
 * @property presenter CouponSelectorFragment
 * @property view View
 * @see CouponTrigger
 */
class FocusClearingMessageObserver(
    private val presenter: CouponSelectorFragment,
    private val view: View,
) : Observer<PositiveDialogEvent> {
    override fun onChanged(event: PositiveDialogEvent) {
        // The keyboard is hidden before the dialog opens so it does not stay over the message.
        CouponSelectorFragment.hideKeyboard(presenter, view.findFocus())
        CartPriceUtils.showMessageDialog(view.context, event.dialogMessage, CouponTrigger(event))
    }

}
