package app.core.util.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.config.ServerConfig

/** Opens the gift coupon page (a web page of the shop). Smallest version for the coupon selector. */
object CouponNavigator {
    @JvmStatic
    fun navigateToGiftCoupon(context: Context, couponId: Long, promotionId: Long, from: String) {
        val url = ServerConfig.getShopUrl() + "ECoupon/GiftCouponDetail/$couponId?promotionId=$promotionId&from=$from"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.packageName))
    }
}
