package app.core.coupon.share

import android.content.Context
import android.content.SharedPreferences

/** The app's coupon settings: the coupon broadcast flag and popup time, the promo code used last. */
class CouponPreferences(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("com.torlanix.coupon", Context.MODE_PRIVATE)

    var promoCode: String?
        get() = prefs.getString("promo_code", null)
        set(value) = prefs.edit().putString("promo_code", value).apply()
}
