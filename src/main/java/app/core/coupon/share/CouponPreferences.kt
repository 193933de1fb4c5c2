package app.core.coupon.share

import android.content.Context
import android.content.SharedPreferences

/** The app's coupon settings: the broadcast flag, the popup's last trigger and coupons seen, the promo code used last. */
class CouponPreferences(context: Context) {
    /**
     * The same file holds TradeOrderFlow's seen ids and its last trigger time.
     */
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("com.ecouponshare", Context.MODE_PRIVATE)

    /**
     * Setting null removes the key, so the getter returns null again.
     */
    var promoCode: String?
        get() = prefs.getString("promo_code", null)
        set(value) = prefs.edit().putString("promo_code", value).apply()
}
