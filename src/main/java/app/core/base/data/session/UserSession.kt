/*
 * Holds the shop's settings as mutable static values that load fills from resources; until load
 * runs they keep their empty or false defaults. Feature checks look up an enum's name in the
 * features set, and the domain getters take the host from the server URLs that ServerConfig gives.
 */
package app.core.base.data.session

import android.content.res.Resources
import android.net.Uri
import app.core.R
import app.core.common.config.feature.FeatureType
import app.core.common.order.payment.Payment
import app.core.common.order.payment.PaymentInfo
import app.core.common.shop.feature.MemberFeature
import app.core.config.ServerConfig

/**
 * The shop this app is built for, read from the app's settings (res/values/config.xml) when the app
 * starts.
 */
object UserSession {

    @JvmStatic
    var appVersion: String = ""

    @JvmStatic
    var isStandalone: Boolean = false

    @JvmStatic
    var storeUrl: String = ""

    @JvmStatic
    var updateRequired: Boolean = false

    @JvmStatic
    var isTestEnvironment: Boolean = false

    @JvmStatic
    var isCouponEnabled: Boolean = false

    @JvmStatic
    var popupAdEnabled: Boolean = false

    /** Names of the FeatureType and MemberFeature values the shop has. */
    @JvmStatic
    var features: Set<String> = emptySet()

    @JvmStatic
    fun load(resources: Resources) {
        appVersion = resources.getString(R.string.app_version)
        isStandalone = resources.getBoolean(R.bool.shop_standalone)
        storeUrl = resources.getString(R.string.shop_store_url)
        updateRequired = resources.getBoolean(R.bool.shop_update_required)
        isTestEnvironment = resources.getBoolean(R.bool.server_test_environment)
        isCouponEnabled = resources.getBoolean(R.bool.shop_coupon_enabled)
        popupAdEnabled = resources.getBoolean(R.bool.shop_popup_ad_enabled)
        // Duplicate names in the array collapse into one entry of the set.
        features = resources.getStringArray(R.array.shop_features).toSet()
    }

    @JvmStatic
    fun getShopId(): Int = ServerConfig.shopConfig.shopId

    /**
     * Gives the same value as getShopId under another name.
     */
    @JvmStatic
    fun shopId(): Int = getShopId()

    @JvmStatic
    fun canShowPopupAd(): Boolean = popupAdEnabled

    /**
     * The check compares by enum name, so a renamed constant no longer matches its setting string.
     */
    @JvmStatic
    fun isEnabled(feature: FeatureType): Boolean = feature.name in features

    @JvmStatic
    fun hasFeature(feature: MemberFeature): Boolean = feature.name in features

    /**
     * Gives an empty string when the parsed URL has no host.
     */
    @JvmStatic
    fun getMainDomain(): String = Uri.parse(ServerConfig.getMainUrl()).host.orEmpty()

    @JvmStatic
    fun getShopDomain(): String = Uri.parse(ServerConfig.getShopUrl()).host.orEmpty()

    /** The amount and name of each payment method, as the checkout received them. */
    @JvmStatic
    val paymentInfos: MutableMap<Payment, PaymentInfo> = mutableMapOf()

    /**
     * Null when no entry has been put for that payment.
     */
    @JvmStatic
    fun findPaymentInfo(payment: Payment): PaymentInfo? = paymentInfos[payment]
}
