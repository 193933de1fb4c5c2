package app.core.common.util.display

import android.content.Context
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.util.Log
import androidx.appcompat.app.AlertDialog
import app.core.base.data.session.UserSession
import app.core.base.util.ui.dpToPx as dipToPixels
import app.core.common.config.feature.FeatureType
import app.extras.rx.helper.RxHelper
import com.torlanix.data.model.ecoupon.ShippingCouponDiscountType
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData
import io.reactivex.Flowable

object CartPriceUtils {
    /**
     * Keeps the fractional pixel; dpToPx below rounds it.
     */
    @JvmStatic
    fun toPixels(dp: Int, displayMetrics: DisplayMetrics): Float = dipToPixels(dp.toFloat(), displayMetrics)

    /**
     * Rounds to the nearest whole pixel, unlike toPixels.
     */
    @JvmStatic
    fun dpToPx(dp: Float, displayMetrics: DisplayMetrics): Int = Math.round(dipToPixels(dp, displayMetrics))

    @JvmStatic
    fun <T> applySchedulers(flowable: Flowable<T>): Flowable<T> = RxHelper.applySchedulers(flowable, "flowable")

    /**
     * Retries a failed call up to retries times; the last failure goes to onError, or to the log
     * when there is none.
     */
    @JvmStatic
    fun <T> withErrorHandling(flowable: Flowable<T>, onError: ((Throwable) -> Unit)?, retries: Int): Flowable<T> =
        flowable.retry(retries.toLong()).doOnError { onError?.invoke(it) ?: Log.w("CartPriceUtils", it) }

    /** A message with an OK button that runs onOk, if given. */
    @JvmStatic
    fun showMessageDialog(context: Context?, message: String, onOk: DialogInterface.OnClickListener?) {
        // With a null context nothing shows and onOk never runs. A null onOk still lets OK close
        // the dialog.
        context ?: return
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, onOk).show()
    }

    /** A message with OK and Cancel buttons; it can't be dismissed otherwise. */
    @JvmStatic
    fun showConfirmDialog(context: Context?, message: String, onOk: DialogInterface.OnClickListener, onCancel: DialogInterface.OnClickListener) {
        // With a null context nothing shows and neither callback runs.
        context ?: return
        // Back press and outside taps are ignored, so the user can leave only through OK or
        // Cancel.
        AlertDialog.Builder(context).setMessage(message)
            .setPositiveButton(android.R.string.ok, onOk)
            .setNegativeButton(android.R.string.cancel, onCancel)
            .setCancelable(false)
            .show()
    }

    @JvmStatic
    fun isCrmEnabled(): Boolean = UserSession.isEnabled(FeatureType.Crm)

    /**
     * An exact, case-sensitive match: null or "vip" is not VIP.
     */
    @JvmStatic
    fun isVipStatus(statusTypeDef: String?): Boolean = statusTypeDef == "VIP"

    /** Whether the cart ships free already: its selected shipping coupon is a free-shipping one. */
    @JvmStatic
    fun hasFreeShippingEntity(data: ShoppingCartData?): Boolean = data?.shippingCouponDetailList.orEmpty().any {
        // Only the selected coupon counts; an unselected free-shipping coupon doesn't. A null cart
        // gives an empty list, so the result is false.
        it.slaveId == data?.selectedShippingECouponSlaveId &&
            ShippingCouponDiscountType.from(it.discountTypeDef) == ShippingCouponDiscountType.FreeShipping
    }
}
