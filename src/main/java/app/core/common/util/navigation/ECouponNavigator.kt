package app.core.common.util.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.config.ServerConfig

/** Opens the e-coupon detail page (a web page of the shop). Smallest version for the coupon selector. */
object ECouponNavigator {
    @JvmStatic
    fun openECouponDetail(context: Context, couponId: Long, promotionId: Long, from: String) {
        val url = ServerConfig.getShopUrl() + "ECoupon/Detail/$couponId?promotionId=$promotionId&from=$from"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.packageName))
    }
}
