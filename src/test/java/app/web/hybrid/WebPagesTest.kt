/*
 * Opens WebViewContentActivity through WebViewContentActivity.open and the app's navigators. It
 * then uses ShadowWebView to check which URL or HTML each page loads and how the clients handle
 * links, certificate errors, titles, fullscreen views and back. It also checks what the JavaScript
 * bridge does. open and the navigators only start an intent, which started() takes off the
 * application's queue and launch() builds from, so each launch must follow exactly one start.
 */
package app.web.hybrid

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.*
import android.content.pm.*
import android.database.MatrixCursor
import android.net.Uri
import android.net.http.*
import android.os.*
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.view.View
import android.webkit.*
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.core.analytics.AnalyticsTracker
import app.core.base.util.navigation.NavigationHelper
import app.core.common.util.navigation.*
import app.core.config.ServerConfig
import app.core.util.CollectionUtils
import app.core.util.navigation.CouponNavigator
import com.torlanix.StandIn
import com.torlanix.web.WebViewContentActivity
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*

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
    /**
     * Each call removes the next started intent from the application's queue, or returns null when
     * none is left.
     */
    private fun started() = shadowOf(app).nextStartedActivity
    private fun startedUrl() = started().getStringExtra("com.torlanix.extra.url")
    private fun launch() = Robolectric.buildActivity(WebViewContentActivity::class.java, started()).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }
    /**
     * Gets the fragment in android.R.id.content; the cast fails if it is not a WebViewFragment.
     */
    private fun WebViewContentActivity.page() = supportFragmentManager.findFragmentById(android.R.id.content) as WebViewFragment
    private fun WebViewContentActivity.web() = shadowOf(page().webView)
    private fun open(url: String?, page: Class<out WebViewFragment> = WebViewFragment::class.java, html: String? = null): WebViewContentActivity {
        // The HTML travels in a Bundle under the html extra key; without HTML the bundle is null.
        WebViewContentActivity.open(app, url, page, html?.let { Bundle().apply { putString("com.torlanix.extra.html", it) } })
        return launch()
    }

    @Test
    fun internalUrlsGetTheShopIdAndTheAppLayout() {
        // An internal URL gets shopId=2 and layout=app appended after its own query.
        assertEquals("${shop}V2/P?a=1&shopId=2&layout=app", open("${shop}V2/P?a=1").web().lastLoadedUrl)
        // A URL that already carries ShopId=5 and layout=web loads unchanged.
        assertEquals("${shop}V2/P?ShopId=5&layout=web", open("${shop}V2/P?ShopId=5&layout=web").web().lastLoadedUrl)
        assertEquals("https://example.com/x", open("https://example.com/x").web().lastLoadedUrl)
        assertNull(open("http:/").web().lastLoadedUrl)
        val html = open(null, html = "<p>Hi</p>")
        // With no URL, the HTML extra is loaded through loadDataWithBaseURL.
        assertEquals("<p>Hi</p>", html.web().lastLoadDataWithBaseURL.data)
        // a page without an address takes its own title
        html.web().webChromeClient.onReceivedTitle(html.page().webView, "Hi")
        assertEquals("Hi", html.title)
        // This outside link is handed to another activity with the link as its data, and the web
        // screen finishes.
        val line = open("http://line.me/R/ti/p/@shop")
        assertEquals("http://line.me/R/ti/p/@shop", started().dataString)
        assertTrue(line.isFinishing)
    }

    @Test
    fun webDestinationsLinksTitlesVideoAndBack() {
        val host = open("${shop}V2/Home")
        mapOf<String, () -> Unit>(
            "V2/Member/Join" to { NavigationHelper.navigateToJoinMember(host, null, "", null) },
            "V2/Login/Index" to { Navigator.navigate(host, null, "", null) },
            "V2/GiftCoupon/Detail/7?promotionId=8&from=arg_gift" to { CouponNavigator.navigateToGiftCoupon(host, 7, 8, "arg_gift") },
            "V2/ECoupon/Detail/4?storeCouponId=3&from=arg_e" to { ECouponNavigator.openECouponDetail(host, 3, 4, "arg_e") },
            "SalePage/Index/55" to { CollectionUtils.openSalePage(host, 55) },
            "Shop/Introduce/2?t=3&lang=zh-TW" to { CollectionUtils.getInstance().open(host) }
        ).forEach { (path, go) -> go(); assertEquals(shop + path, startedUrl()) }

        NavigationHelper.navigateToLogin(app, null, "/V2/Cart")
        val a = launch()
        val view = a.page().webView
        val web = a.web()
        val client = web.webViewClient
        // The returnUrl /V2/Cart is percent-encoded to %2FV2%2FCart, and then shopId and layout
        // are appended.
        assertEquals("${shop}V2/Login/Index?returnUrl=%2FV2%2FCart&shopId=2&layout=app", web.lastLoadedUrl)
        // A tel: link is taken from the WebView and opened as an intent with the link as its data.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:0912345678"))
        assertEquals("tel:0912345678", started().dataString)
        assertTrue(client.shouldOverrideUrlLoading(view, "${shop}V2/Next"))
        // An internal link is loaded in the same view with only layout=app appended, unlike a
        // first load, which also adds shopId.
        assertEquals("${shop}V2/Next?layout=app", web.lastLoadedUrl)
        // Returning false lets the WebView load an outside link itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/"))
        // a certificate error stops a page outside the shop's servers, whatever its path; a secure page loads nothing over http
        var answer = ""
        view.loadUrl("https://example.com/Einvoice/SendReqToEInvoicePlatform")
        // The handler only records which of proceed or cancel the client calls.
        client.onReceivedSslError(view, object : SslErrorHandler() {
            override fun proceed() { answer = "proceed" }
            override fun cancel() { answer = "cancel" }
        }, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, view.url))
        assertEquals("cancel", answer)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)

        web.webChromeClient.onReceivedTitle(view, "Login")
        assertEquals("Login", a.title)
        view.loadUrl("https://emap.pcsc.com.tw/MobileMap/x")
        web.webChromeClient.onReceivedTitle(view, "map")
        // On the map page loaded just before, a fixed title replaces the one the page sends.
        assertEquals("Choose a 7-Eleven store", a.title)

        val video = View(a)
        var hidden = 0
        // The lambda is the custom-view callback, and counting its calls shows that
        // onHideCustomView calls it once.
        web.webChromeClient.onShowCustomView(video) { hidden++ }
        assertEquals(View.GONE, view.visibility)
        // The fullscreen view becomes the first child of the fragment's customViewContainer while
        // the WebView is GONE.
        assertSame(video, a.page().customViewContainer.getChildAt(0))
        web.webChromeClient.onHideCustomView()
        assertEquals(1, hidden)
        assertEquals(View.VISIBLE, view.visibility)

        // While the WebView can go back, back steps through its history instead of finishing the
        // activity.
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
        // The about page builds its own URL with t=1, where the navigator above used t=3, and its
        // menu item 1 is hidden.
        assertEquals("${shop}Shop/Introduce/2?t=1&lang=zh-TW&shopId=2&layout=app", about.web().lastLoadedUrl)
        assertFalse(shadowOf(about).optionsMenu.findItem(1).isVisible)
        val fan = open(null, FanPageFragment::class.java)
        assertEquals("http://www.facebook.com/", fan.web().lastLoadedUrl)
        fan.web().webChromeClient.onReceivedTitle(fan.page().webView, "Facebook")
        // A fixed title replaces the page's title, and opening the screen is reported to
        // analytics.
        assertEquals("Fan page", fan.title)
        assertTrue(AnalyticsTracker.events.last().startsWith("fa_screen|fan_page"))
        assertTrue(shadowOf(fan).optionsMenu.findItem(1).isVisible)
    }

    /**
     * Gets the message text of the latest AlertDialog; the cast fails if the latest dialog is of
     * another type.
     */
    private fun alert() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun contactPageOpensOtherAppsOrWarnsWhenOneIsMissing() {
        val a = open("${shop}V2/Contact", ContactWebFragment::class.java)
        val view = a.page().webView
        val client = a.web().webViewClient
        // Each of these links is taken from the WebView and handed to another activity unchanged.
        for (link in listOf("sms:0912", "smsto:0912", "mms:0912", "mmsto:0912", "mailto:a@b.c")) {
            assertTrue(client.shouldOverrideUrlLoading(view, link))
            assertEquals(link, started().dataString)
        }
        assertTrue(client.shouldOverrideUrlLoading(view, "line://ti/p/@shop"))
        // With no app installed for the link, nothing starts and an alert names the missing app.
        assertNull(started())
        assertEquals("LINE is not installed on this device.", alert())
        assertTrue(client.shouldOverrideUrlLoading(view, "whatsapp://send?text=hi"))
        assertNull(started())
        assertEquals("WhatsApp is not installed on this device.", alert())
        // Installing the matching package lets the same link start an activity.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "jp.naver.line.android"; applicationInfo = ApplicationInfo().also { it.packageName = packageName }
        })
        assertTrue(client.shouldOverrideUrlLoading(view, "line://ti/p/@shop"))
        assertEquals("line://ti/p/@shop", started().dataString)
        client.onPageFinished(view, "${shop}V2/Contact")
        // When the contact page finishes loading, a javascript: URL beginning with
        // window.GET_PHONE is loaded into the view.
        assertTrue(a.web().lastLoadedUrl.startsWith("javascript:window.GET_PHONE"))
    }

    /** Contact 1 has one number, any other two. */
    class FakeContacts : ContentProvider() {
        /**
         * Paths under /contacts answer one row with the name Amy and the ID taken from the URI's
         * last segment. Every other query answers phone rows, chosen by whether the selection ends
         * in = 1.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            if (u.path!!.startsWith("/contacts")) MatrixCursor(arrayOf(Contacts.DISPLAY_NAME, Contacts._ID)).apply { addRow(arrayOf("Amy", u.lastPathSegment)) }
            else MatrixCursor(arrayOf(Phone.NUMBER)).apply {
                (if (s!!.endsWith("= 1")) listOf("+886 912-345-678") else listOf("0912000111", "(02) 8765-4321")).forEach { addRow(arrayOf(it)) }
            }
        override fun onCreate() = true
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun bridgeInjectsThePickedPhoneSetsBrightnessAndShares() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registered under the contacts authority, so that FakeContacts answers the URI in the
        // picker's result.
        Robolectric.buildContentProvider(FakeContacts::class.java).create("com.android.contacts")
        val a = open("${shop}V2/Contact", ContactWebFragment::class.java)
        val bridge = a.web().getJavascriptInterface("Android") as NativeBridgeFragment
        // GET_PHONE starts a pick activity for result. The result carries the contact URI, and
        // idling the looper lets the answer reach the page.
        fun pick(callback: String, contact: String) {
            bridge.GET_PHONE(callback)
            val picker = shadowOf(a).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_PICK, picker.action)
            shadowOf(a).receiveResult(picker, RESULT_OK, Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, contact)))
            shadowOf(Looper.getMainLooper()).idle()
        }
        pick("page.onPhone", "1")
        // Worked example: +886 912-345-678 is loaded as 0912345678, with the +886 prefix becoming
        // 0 and the separators dropped, and passed to the dotted callback name.
        assertEquals("javascript:page.onPhone(\"0912345678\")", a.web().lastLoadedUrl)
        pick("onPhone", "2")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // Two numbers bring up a choice dialog, and item 1, (02) 8765-4321, is loaded as
        // 0287654321.
        assertEquals("javascript:onPhone(\"0287654321\")", a.web().lastLoadedUrl)
        pick("alert(1);x", "1")
        // With the callback alert(1);x nothing new is loaded, so the last URL is still the
        // previous answer.
        assertEquals("javascript:onPhone(\"0287654321\")", a.web().lastLoadedUrl)

        bridge.SET_BRIGHTNESS(0.3f)
        assertEquals(0.3f, a.window.attributes.screenBrightness, 0f)
        bridge.SHARE_TEXT("Sale", "50% off")
        // The started intent wraps the share intent under EXTRA_INTENT.
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("50% off", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Sale", share.getStringExtra(Intent.EXTRA_TITLE))
        bridge.REQUEST_PERMISSION("location")
        val location = shadowOf(a).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), location.requestedPermissions)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        bridge.REQUEST_PERMISSION("location")
        bridge.REQUEST_PERMISSION(null)
        // Once the permission is granted, another location request and a null request ask for
        // nothing, so the last request is still the same object.
        assertSame("granted, nothing is asked again", location, shadowOf(a).lastRequestedPermission)

        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        bridge.GET_PHONE("onPhone")
        val ask = shadowOf(a).lastRequestedPermission
        // Without READ_CONTACTS, GET_PHONE asks for that permission.
        assertArrayEquals(arrayOf(Manifest.permission.READ_CONTACTS), ask.requestedPermissions)
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denied answer shows the bridge's snackbar.
        assertTrue(bridge.snackbar.isShown)
    }
}
