package app.core.common.util.navigation

import android.content.Context
import app.core.config.ServerConfig
import com.torlanix.web.WebViewContentActivity

/**
 * Assumes getShopUrl ends with a slash. The ids go in as numbers, and from goes in as given,
 * without URL encoding.
 */
object ECouponNavigator {

    /** The e-coupon's detail page; from tells the page where it was opened. */
    @JvmStatic
    fun openECouponDetail(context: Context, storeCouponId: Long, couponId: Long, from: String) =
        WebViewContentActivity.open(
            context,
            ServerConfig.getShopUrl() + "V2/ECoupon/Detail/$couponId?storeCouponId=$storeCouponId&from=$from"
        )
}
