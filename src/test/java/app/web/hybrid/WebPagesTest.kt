package app.web.hybrid

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.core.analytics.AnalyticsTracker
import app.core.base.util.navigation.NavigationHelper
import app.core.common.util.navigation.ECouponNavigator
import app.core.common.util.navigation.Navigator
import app.core.config.ServerConfig
import app.core.util.CollectionUtils
import app.core.util.navigation.CouponNavigator
import com.torlanix.StandIn
import com.torlanix.web.WebViewContentActivity
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/** A device's WebView restores nothing from a null state; Robolectric's throws. */
@Implements(android.webkit.WebView::class)
class NullStateWebView : ShadowWebView() {
    @Implementation
    override fun restoreState(inState: Bundle?) = inState?.let { super.restoreState(it) }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NullStateWebView::class])
class WebPagesTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { StandIn.server }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val shop get() = ServerConfig.getShopUrl()
    private fun started() = shadowOf(app).nextStartedActivity
    private fun launch(intent: Intent = started()): WebViewContentActivity =
        Robolectric.buildActivity(WebViewContentActivity::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    private fun WebViewContentActivity.page() = supportFragmentManager.findFragmentById(android.R.id.content) as WebViewFragment
    private fun WebViewContentActivity.web() = shadowOf(page().webView)
    private fun open(url: String?, page: Class<out WebViewFragment> = WebViewFragment::class.java, html: String? = null): WebViewContentActivity {
        WebViewContentActivity.open(app, url, page, html?.let { Bundle().apply { putString("com.torlanix.extra.html", it) } })
        return launch()
    }

    @Test
    fun internalUrlsGetTheShopIdAndTheAppLayout() {
        assertEquals("${shop}V2/Page?a=1&shopId=2&layout=app", open("${shop}V2/Page?a=1").web().lastLoadedUrl)
        assertEquals("${shop}V2/Page?ShopId=5&layout=app", open("${shop}V2/Page?ShopId=5").web().lastLoadedUrl)
        assertEquals("${shop}V2/Page?layout=web&shopId=2", open("${shop}V2/Page?layout=web").web().lastLoadedUrl)
        assertEquals("https://example.com/x", open("https://example.com/x").web().lastLoadedUrl)
        assertNull(open("http:/").web().lastLoadedUrl)
        assertEquals("<p>Hi</p>", open(null, html = "<p>Hi</p>").web().lastLoadDataWithBaseURL.data)
        val line = open("http://line.me/R/ti/p/@shop")
        assertEquals("http://line.me/R/ti/p/@shop", started().dataString)
        assertTrue(line.isFinishing)
    }

    @Test
    fun eachWebDestinationOpensItsPageAndLinksGoThroughTheHandlers() {
        val host = open("${shop}V2/Home")
        NavigationHelper.navigateToJoinMember(host, null, "", null)
        assertEquals("${shop}V2/Member/Join", started().getStringExtra("com.torlanix.extra.url"))
        Navigator.navigate(host, null, "", null)
        assertEquals("${shop}V2/Login/Index", started().getStringExtra("com.torlanix.extra.url"))
        CouponNavigator.navigateToGiftCoupon(host, 7, 8, "arg_gift")
        assertEquals("${shop}V2/GiftCoupon/Detail/7?promotionId=8&from=arg_gift", started().getStringExtra("com.torlanix.extra.url"))
        ECouponNavigator.openECouponDetail(host, 3, 4, "arg_e")
        assertEquals("${shop}V2/ECoupon/Detail/4?storeCouponId=3&from=arg_e", started().getStringExtra("com.torlanix.extra.url"))
        CollectionUtils.openSalePage(host, 55)
        assertEquals("${shop}SalePage/Index/55", started().getStringExtra("com.torlanix.extra.url"))
        CollectionUtils.getInstance().open(host)
        assertEquals("${shop}Shop/Introduce/2?t=3&lang=zh-TW", started().getStringExtra("com.torlanix.extra.url"))

        NavigationHelper.navigateToLogin(app, null, "/V2/Cart")
        val a = launch()
        val view = a.page().webView
        val web = a.web()
        assertEquals("${shop}V2/Login/Index?returnUrl=%2FV2%2FCart&shopId=2&layout=app", web.lastLoadedUrl)
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(view, "tel:0912345678"))
        assertEquals("tel:0912345678", started().dataString)
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(view, "${shop}V2/Next"))
        assertEquals("${shop}V2/Next?layout=app", web.lastLoadedUrl)
        assertFalse(web.webViewClient.shouldOverrideUrlLoading(view, "https://example.com/"))
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(view, "https://example.com/p?owip=1"))
        assertEquals("https://example.com/p?owip=1", started().getStringExtra("com.torlanix.extra.url"))
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(view, "https://line.me/R/msg/text/?line://msg/text/Hi%20there"))
        assertEquals("https://line.me/R/msg/text/?Hi there", started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        web.webChromeClient.onReceivedTitle(view, "Login")
        assertEquals("Login", a.title)
        view.loadUrl("https://emap.pcsc.com.tw/MobileMap/x")
        web.webChromeClient.onReceivedTitle(view, "map")
        assertEquals("Choose a 7-Eleven store", a.title)

        val video = View(a)
        var hidden = 0
        web.webChromeClient.onShowCustomView(video) { hidden++ }
        assertEquals(View.GONE, view.visibility)
        assertSame(video, a.page().customViewContainer.getChildAt(0))
        web.webChromeClient.onHideCustomView()
        assertEquals(1, hidden)
        assertEquals(View.VISIBLE, view.visibility)

        web.setCanGoBack(true)
        a.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(a.isFinishing)
        web.setCanGoBack(false)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun aboutShopAndFanPageKeepTheirTitles() {
        val about = open(null, AboutShopFragment::class.java)
        assertEquals("About the shop", about.title)
        assertEquals("${shop}Shop/Introduce/2?t=1&lang=zh-TW&shopId=2&layout=app", about.web().lastLoadedUrl)

        val fan = open(null, FanPageFragment::class.java)
        assertEquals("http://www.facebook.com/", fan.web().lastLoadedUrl)
        fan.web().webChromeClient.onReceivedTitle(fan.page().webView, "Facebook")
        assertEquals("Fan page", fan.title)
        assertTrue(AnalyticsTracker.events.last().startsWith("fa_screen|fan_page"))
        assertTrue(shadowOf(fan).optionsMenu.findItem(1).isVisible)
        assertFalse(shadowOf(about).optionsMenu.findItem(1).isVisible)
    }

    private fun alert() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun contactPageOpensOtherAppsOrWarnsWhenOneIsMissing() {
        val a = open("${shop}V2/Contact", ContactWebFragment::class.java)
        val view = a.page().webView
        val client = a.web().webViewClient
        for (link in listOf("sms:0912", "smsto:0912", "mms:0912", "mmsto:0912", "mailto:a@b.c")) {
            assertTrue(client.shouldOverrideUrlLoading(view, link))
            assertEquals(link, started().dataString)
        }
        assertTrue(client.shouldOverrideUrlLoading(view, "line://ti/p/@shop"))
        assertNull(started())
        assertEquals("LINE is not installed on this device.", alert())
        assertTrue(client.shouldOverrideUrlLoading(view, "whatsapp://send?text=hi"))
        assertNull(started())
        assertEquals("WhatsApp is not installed on this device.", alert())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "jp.naver.line.android"; applicationInfo = ApplicationInfo().also { it.packageName = packageName }
        })
        assertTrue(client.shouldOverrideUrlLoading(view, "line://ti/p/@shop"))
        assertEquals("line://ti/p/@shop", started().dataString)
        client.onPageFinished(view, "${shop}V2/Contact")
        assertTrue(a.web().lastLoadedUrl.startsWith("javascript:window.GET_PHONE"))
    }

    class FakeContacts : ContentProvider() {
        override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?) =
            if (uri.path!!.startsWith("/contacts")) MatrixCursor(arrayOf(Contacts.DISPLAY_NAME, Contacts._ID)).apply { addRow(arrayOf("Amy", uri.lastPathSegment)) }
            else MatrixCursor(arrayOf(Phone.NUMBER)).apply {
                (if (s!!.endsWith("= 1")) listOf("+886 912-345-678") else listOf("0912000111", "(02) 8765-4321")).forEach { addRow(arrayOf(it)) }
            }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, args: Array<String>?) = 0
    }

    @Test
    fun bridgeInjectsThePickedPhoneSetsBrightnessAndShares() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.buildContentProvider(FakeContacts::class.java).create("com.android.contacts")
        val a = open("${shop}V2/Contact", ContactWebFragment::class.java)
        val bridge = a.web().getJavascriptInterface("Android") as NativeBridgeFragment
        fun pick(callback: String, contact: String) {
            bridge.GET_PHONE(callback)
            val picker = shadowOf(a).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_PICK, picker.action)
            shadowOf(a).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, contact)))
            shadowOf(Looper.getMainLooper()).idle()
        }
        pick("page.onPhone", "1")
        assertEquals("javascript:page.onPhone(\"0912345678\")", a.web().lastLoadedUrl)
        pick("onPhone", "2")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals("javascript:onPhone(\"0287654321\")", a.web().lastLoadedUrl)
        pick("alert(1);x", "1")
        assertEquals("javascript:onPhone(\"0287654321\")", a.web().lastLoadedUrl)

        bridge.SET_BRIGHTNESS(0.3f)
        assertEquals(0.3f, a.window.attributes.screenBrightness, 0f)
        bridge.SHARE_TEXT("Sale", "50% off")
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("50% off", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Sale", share.getStringExtra(Intent.EXTRA_TITLE))
        bridge.REQUEST_PERMISSION("LOCATION")
        bridge.REQUEST_PERMISSION(null)
    }
}
