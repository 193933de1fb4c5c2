package app.core.coupon.share

import android.content.Context
import android.content.SharedPreferences

/** The coupon popup's stored state: the broadcast flag, the last trigger time, the coupons seen. */
class CouponPreferences(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("com.ecouponshare", Context.MODE_PRIVATE)
}
