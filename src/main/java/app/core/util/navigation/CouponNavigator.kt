package app.core.util.navigation

import android.content.Context
import app.core.config.ServerConfig
import com.torlanix.web.WebViewContentActivity

object CouponNavigator {

    /** The gift coupon's page; from tells the page where it was opened. */
    @JvmStatic
    fun navigateToGiftCoupon(context: Context, couponId: Long, promotionId: Long, from: String) =
        WebViewContentActivity.open(
            context,
            ServerConfig.getShopUrl() + "V2/GiftCoupon/Detail/$couponId?promotionId=$promotionId&from=$from"
        )
}
