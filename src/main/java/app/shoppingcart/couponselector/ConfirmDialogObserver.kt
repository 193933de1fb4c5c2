package app.shoppingcart.couponselector

import androidx.lifecycle.Observer
import app.core.common.util.display.CartPriceUtils

class ConfirmDialogObserver<T>(
    val presenter: CouponSelectorFragment,
) : Observer<T> {
    /**
     * Cast assumes a PositiveDialogEvent source; the positive button runs the event's action and
     * the other button finishes the activity.
     */
    override fun onChanged(event: T) {
        event as PositiveDialogEvent
        CartPriceUtils.showConfirmDialog(
            presenter.context,
            event.dialogMessage, ConfirmDialogAction(this, event), ActivityFinishClickListener(this)
        )
    }

}
