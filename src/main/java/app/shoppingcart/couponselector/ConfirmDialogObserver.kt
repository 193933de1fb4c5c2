package app.shoppingcart.couponselector

import androidx.lifecycle.Observer
import app.core.common.util.display.CartPriceUtils

class ConfirmDialogObserver(
    val presenter: CouponSelectorFragment,
) : Observer<PositiveDialogEvent> {
    /**
     * The positive button runs the event's action and the other button finishes the activity.
     */
    override fun onChanged(event: PositiveDialogEvent) {
        CartPriceUtils.showConfirmDialog(
            presenter.context,
            event.dialogMessage, ConfirmDialogAction(this, event), ActivityFinishClickListener(this)
        )
    }

}
