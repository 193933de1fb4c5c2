package app.core.config

import android.content.res.Resources
import app.core.R

/**
 * Where the shop's servers are. Each base URL comes from the app's settings (res/values/config.xml);
 * the system property "torlanix.server.url", when set, points all of them at one server instead.
 */
object ServerConfig {

    /**
     * shopId stays 0 until init runs.
     */
    class ShopConfig {
        @JvmField
        var shopId: Int = 0
    }

    @JvmField
    val shopConfig = ShopConfig()

    /**
     * Until init runs, every URL getter returns an empty string, so URLs built earlier have no
     * server part.
     */
    private var mainUrl = ""
    private var shopUrl = ""
    private var cdnUrl = ""
    private var api2Url = ""
    private var urlSuffix = ""

    @JvmStatic
    fun init(resources: Resources) {
        val server = System.getProperty("torlanix.server.url")?.trimEnd('/')?.plus("/")
        mainUrl = server ?: resources.getString(R.string.server_main_url)
        shopUrl = server ?: resources.getString(R.string.server_shop_url)
        cdnUrl = server ?: resources.getString(R.string.server_cdn_url)
        api2Url = server ?: resources.getString(R.string.server_api2_url)
        // The suffix and the shop id always come from resources; the property never changes them.
        urlSuffix = resources.getString(R.string.server_url_suffix)
        shopConfig.shopId = resources.getInteger(R.integer.shop_id)
    }

    @JvmStatic
    fun getMainUrl(): String = mainUrl

    @JvmStatic
    fun getShopUrl(): String = shopUrl

    @JvmStatic
    fun getCdnUrl(): String = cdnUrl

    @JvmStatic
    fun getApi2Url(): String = api2Url

    /** The shop introduction page; formatted with the shop id and the page kind. */
    @JvmStatic
    fun getAboutShopUrlFormat(): String = shopUrl + "Shop/Introduce/%d?t=%d"

    @JvmStatic
    fun getUrlSuffix(): String = urlSuffix
}
