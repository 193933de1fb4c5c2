package app.shoppingcart.couponselector

import android.content.DialogInterface
import app.core.util.CollectionUtils

/**
 * Click action for the second button of the dialog shown by [ConfirmDialogObserver].
 */
class ActivityFinishClickListener(private val fragment: ConfirmDialogObserver) :
    DialogInterface.OnClickListener {
    /**
     * Finishes the hosting activity and leaves the coupon selector entirely.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        CollectionUtils.finishActivity(fragment.presenter.activity)
    }
}
