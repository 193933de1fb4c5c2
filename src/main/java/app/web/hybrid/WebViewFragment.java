/*
 * Hosts a configured WebView inside an action-bar fragment and loads either a URL or inline HTML,
 * taken from fields or from fragment arguments. onCreate sets header cookies and reads the
 * arguments, onCreateView builds and configures the view, and onResume makes the single initial
 * load through loadInitialUrl unless blur is on. HybridWebViewClient routes each navigation to a
 * URL handler and sends analytics, while CustomChromeClient sets the action-bar title and shows
 * full-screen custom views. The webView field lives until onDestroy, but getWebView() returns it
 * only between onCreateView and onDestroyView. Subclasses preset url, title or screenName before
 * super.onCreate and may supply their own WebViewClient.
 */
package app.web.hybrid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.common.android.util.FeatureUtils;
import app.core.IdRes;
import app.core.LayoutRes;
import app.core.StringRes;
import app.core.analytics.AnalyticsTracker;
import app.core.base.browser.LinkRecorder;
import app.core.base.browser.ProgressController;
import app.core.base.data.session.UserSession;
import app.core.base.helper.BlurManager;
import app.core.base.ui.fragment.ActionBarFragment;
import app.core.config.ServerConfig;
import app.core.hybrid.handler.DefaultUrlHandler;
import app.core.hybrid.handler.OwipUrlHandler;
import app.core.hybrid.handler.UrlHandlerResolver;
import app.core.util.CollectionUtils;
import app.core.util.UrlUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class WebViewFragment extends ActionBarFragment implements ProgressController, WebPageHost {

    /**
     * Preset action-bar title; when non-null, CustomChromeClient shows it in place of the page's
     * own title.
     */
    public String title;

    public View customView;
    public FrameLayout customViewContainer;
    public WebView webView;
    /**
     * True from onCreateView until onDestroyView; while it is false, getWebView() returns null.
     */
    public boolean webViewReady;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public ProgressBar progressBar;

    /**
     * Page to load. A null or empty value makes loadInitialUrl show htmlContent instead, and an
     * internal URL is rewritten here with a shopId parameter.
     */
    public String url;

    public String htmlContent;

    /**
     * Copied onto the URL handler resolver for each intercepted navigation.
     */
    public String screenName;

    public ImageView blurImageView;

    /**
     * Cleared on the first unblurred resume, so the initial load happens once. It is saved with
     * instance state, so a recreated fragment keeps its restored page instead of loading again.
     */
    public boolean firstLoad = true;

    /**
     * When false, page titles never change the action bar.
     */
    public boolean modifyTitle = true;

    /**
     * Copied onto the resolver for each navigation.
     */
    public boolean appLinkEnabled = true;

    public WebView getWebView() {
        return this.webViewReady ? this.webView : null;
    }

    /**
     * Called once from onCreateView; subclasses return their own client here.
     */
    public WebViewClient createWebViewClient() {
        return new HybridWebViewClient();
    }

    public void loadInitialUrl() {

        // A null or empty url falls through to the inline HTML at the bottom.
        boolean hasUrl = url != null && !url.isEmpty();
        if (hasUrl) {
            if (UrlUtils.isInternalUrl(url)) {
                // The literal "http:/" counts as nothing to load.
                if ("http:/".equals(url)) {
                    return;
                }
                String target = url;
                Uri targetUri = Uri.parse(target);
                boolean hasShopId = false;
                // shopId is matched regardless of case, so a URL already carrying "SHOPID" or
                // "shopid" keeps its own value.
                for (String key : targetUri.getQueryParameterNames()) {
                    if (key.toLowerCase().equals("shopId".toLowerCase())) {
                        hasShopId = true;
                        break;
                    }
                }

                if (!hasShopId) {

                    // append the shop id when the URL has none
                    Uri uri = targetUri.buildUpon()
                            .appendQueryParameter("shopId",
                                    String.valueOf(UserSession.getShopId())).build();

                    try {
                        URL mURL = new URL(uri.toString());
                        target = mURL.toString();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }

                // The rewritten URL is stored back, so later reads of the field see the shopId
                // form.
                url = target;
                loadPageUrl(url);
            } else if (url.startsWith("http://line")) {
                Context context = this.getActivity();
                String url = this.url;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                this.getActivity().finish();
            } else {
                if ("http:/".equals(url)) {
                    return;
                }
                loadPageUrl(url);
            }
        } else {
            // With a null base URL, the HTML has no origin against which relative links could
            // resolve.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        }
    }

    /**
     * Only the copy sent to the WebView gets layout=app; the url field keeps whatever the caller
     * stored.
     */
    public final void loadPageUrl(String url) {
        if (WebUrlUtils.shouldUseAppLayout(url)) {
            // add query parameter ?layout=app
            url = WebUrlUtils.appendQueryParameter(url, "layout", "app");
        }
        webView.loadUrl(url);
    }

    /**
     * Both methods post to the UI thread so callers on other threads can use them; with no
     * activity attached they do nothing.
     */
    public void hideProgressBar() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> progressBar.setVisibility(View.GONE));
        }
    }

    public void showProgressBar() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
        }
    }

    @Override
    public void reload() {
        // Guarded because onDestroy nulls the field.
        if (this.webView != null) {
            this.webView.reload();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the firstLoad value saved in onSaveInstanceState; a fresh start keeps the
        // default true.
        if (savedInstanceState != null) {
            firstLoad = savedInstanceState.getBoolean("com.torlanix.saveinstance.isfirstload");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);

        // Header cookies are set for both the main and the shop domain before any page loads.
        CollectionUtils.setCookie(ServerConfig.getMainUrl(), "isDisplayHeader", "false", UserSession.getMainDomain(), "/", this.getContext());
        CollectionUtils.setCookie(ServerConfig.getShopUrl(), "isDisplayHeader", "false", UserSession.getShopDomain(), "/", this.getContext());
        if (this.getArguments() != null) {
            // Both HTML and a URL may arrive; loadInitialUrl prefers a non-empty URL.
            if (this.getArguments().containsKey("com.torlanix.extra.html")) {
                this.htmlContent = this.getArguments().getString("com.torlanix.extra.html");
            }
            if (this.getArguments().containsKey("com.torlanix.extra.url")) {
                this.url = this.getArguments().getString("com.torlanix.extra.url");
                // Each argument URL is recorded together with the app's package name, which needs
                // the activity to be attached.
                LinkRecorder.getInstance().record(this.url, this.getActivity().getPackageName());
            }
            if (this.getArguments().containsKey("com.torlanix.extra.loadHomeBtn")) {
                this.getArguments().getBoolean("com.torlanix.extra.loadHomeBtn");
            }

            // If the key is absent, modifyTitle keeps its default of true.
            if (this.getArguments().containsKey("com.torlanix.extra.ismodifytitle")) {
                this.modifyTitle = this.getArguments().getBoolean("com.torlanix.extra.ismodifytitle");
            }
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.webview_with_control, container, false);
        this.customViewContainer = root.findViewById(IdRes.framelayout);
        this.progressBar = root.findViewById(IdRes.progressbar);
        this.blurImageView = root.findViewById(IdRes.webview_blur_iv);

        webView = root.findViewById(IdRes.webview_wv);
        // Marked ready as soon as the view is found, so subclasses can call getWebView() right
        // after super.onCreateView returns.
        webViewReady = true;
        webView.requestFocus(View.FOCUS_DOWN);

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages loaded over HTTPS may not pull in HTTP subresources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Pages reach JsBridge as window.Android. A subclass that adds another object under the
        // same name replaces it.
        webView.addJavascriptInterface(new JsBridge(webView), "Android");
        webView.setWebViewClient(this.createWebViewClient());
        webView.setWebChromeClient(new CustomChromeClient());

        // Runs after the settings above, so any setting it changes takes effect over them.
        FeatureUtils.applyWebViewDefaults(this.webView);

        return root;
    }

    @Override
    public void onDestroy() {
        // Tears down the WebView and drops the field; reload and handleBackPressed check for null
        // afterwards.
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The view is gone, but the webView field stays until onDestroy; this flag hides it from
        // getWebView().
        this.webViewReady = false;
        super.onDestroyView();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();

        // With blur on, the WebView stays hidden and no load starts. firstLoad then stays true, so
        // the initial load waits for a later resume without blur.
        boolean shouldBlur = BlurManager.INSTANCE.isBlurEnabled();

        if (shouldBlur) {
            blurImageView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            blurImageView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            if (firstLoad) {
                firstLoad = false;
                loadInitialUrl();
            }
        }
    }

    /**
     * Mutable flag object. A HybridWebViewClient gives the same instance to every resolver it
     * builds, so handlers see the value that onPageFinished set.
     */
    public static class ForgetPwdState {
        public boolean isForgetPwdPage = false;
    }

    public class HybridWebViewClient extends WebViewClient {
        public ForgetPwdState pageState;

        public HybridWebViewClient() {
            // One state per client, so each fragment's client tracks only its own pages.
            pageState = new ForgetPwdState();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // In the test environment every certificate error is accepted. Otherwise only an
            // internal URL containing the e-invoice path proceeds, and all others are cancelled.
            if (UserSession.isTestEnvironment()) {
                handler.proceed();
            } else {
                String url = view.getUrl();
                if (url != null && UrlUtils.isInternalUrl(url) && UrlUtils.containsPath(url, "/Einvoice/SendReqToEInvoicePlatform")) {
                    handler.proceed();
                } else {
                    handler.cancel();
                    error.toString();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A new resolver is built for each navigation and carries the screen name, the page
            // state, the marker check of the URL and the app-link flag.
            UrlHandlerResolver linkRequest = new UrlHandlerResolver();
            linkRequest.screenName = screenName;
            linkRequest.forgetPwdState = this.pageState;
            // Reports whether the URL contains the share-content string and gives the URL with
            // that string removed.
            linkRequest.markerParser = new MarkerParser(url, getActivity().getString(StringRes.line_share_content));
            linkRequest.appLinkEnabled = appLinkEnabled;

            // OWIP URLs skip the resolver and always get OwipUrlHandler.
            boolean isOWIPURL = WebUrlUtils.isOwipUrl(url);
            boolean shouldOpenInLayout = WebUrlUtils.shouldUseAppLayout(url);

            UrlHandler handler;
            if (isOWIPURL) {
                handler = new OwipUrlHandler();
            } else {
                handler = linkRequest.resolve(WebViewFragment.this.getActivity(), url);
            }

            // The URL is taken over when a handler applies or when it wants the app layout. An
            // app-layout URL with no specific handler goes to DefaultUrlHandler with layout=app
            // added.
            if (handler != null || shouldOpenInLayout) {
                if (shouldOpenInLayout) {
                    url = WebUrlUtils.appendQueryParameter(url, "layout", "app");
                }
                if (handler == null) {
                    handler = new DefaultUrlHandler();
                }

                // If the handler throws, this returns false and the WebView loads the URL itself;
                // true means the app took over.
                try {
                    handler.handle(WebViewFragment.this.getActivity(), WebViewFragment.this, view, url);
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
            // When neither condition holds, the WebView loads the URL as usual.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Fragment f = WebViewFragment.this;
            // Only internal URLs are tracked. The paths are tested in this order, and the first
            // match sends one GA and one FA screen event.
            if (UrlUtils.isInternalUrl(url)) {
                if (UrlUtils.containsPath(url, "/V2/TradesOrder/TradesOrderList")) {
                    AnalyticsTracker.sendGaScreenName(f.getString(StringRes.ga_tradesorderlist));
                    AnalyticsTracker.sendFaScreenView(f.getString(StringRes.fa_trades_order_list), null, null, false);
                } else if (UrlUtils.containsPath(url, "/V2/TradesOrder/TradesOrderDetail")) {
                    AnalyticsTracker.sendGaScreenName(f.getString(StringRes.ga_tradesorderdetail));
                    AnalyticsTracker.sendFaScreenView(f.getString(StringRes.fa_trades_order_detail), null, null, false);
                } else if (UrlUtils.containsPath(url, "/V2/CancelGoodsRequest/list")) {
                    AnalyticsTracker.sendGaScreenName(f.getString(StringRes.ga_cancelgoodsrequest));
                    AnalyticsTracker.sendFaScreenView(f.getString(StringRes.fa_cancel_goods_request), null, null, false);
                } else if (UrlUtils.containsPath(url, "/V2/ReturnGoodsRequest/list")) {
                    AnalyticsTracker.sendGaScreenName(f.getString(StringRes.ga_returngoodsrequest));
                    AnalyticsTracker.sendFaScreenView(f.getString(StringRes.fa_return_goods_request), null, null, false);
                } else if (UrlUtils.containsPath(url, "/V2/ChangeGoodsRequest/list")) {
                    AnalyticsTracker.sendGaScreenName(f.getString(StringRes.ga_changegoodsrequest));
                    AnalyticsTracker.sendFaScreenView(f.getString(StringRes.fa_change_goods_request), null, null, false);
                } else if (UrlUtils.containsPath(url, "/Shop/Introduce")) {
                    Uri mUrl = Uri.parse(url);
                    // The introduce page is tracked only when its t query parameter equals "2".
                    if ("2".equals(mUrl.getQueryParameter("t"))) {
                        AnalyticsTracker.sendGaScreenName(f.getString(StringRes.ga_returngoodsinfo));
                        AnalyticsTracker.sendFaScreenView(f.getString(StringRes.fa_return_change_goods_detail), null, null, false);
                    }
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // 忘記密碼頁面
            if (url.indexOf("https://mall.example/login/ForgetPwd?") >= 0) {
                // The flag is only ever set to true; nothing in this class clears it.
                pageState.isForgetPwdPage = true;
            }
        }
    }

    /**
     * Looks for marker in text. When it is found, hasMarker is true and strippedText is text with
     * every occurrence removed: text "abcMXdef" with marker "MX" gives "abcdef". When it is not
     * found, or text is null, hasMarker stays false and strippedText stays empty.
     */
    public static class MarkerParser {

        public String strippedText = "";
        public boolean hasMarker = false;

        public MarkerParser(String text, String marker) {
            if (text != null && text.indexOf(marker) >= 0) {
                hasMarker = true;
                strippedText = text.replace(marker, "");
            }
        }
    }

    public class CustomChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {

            // The page's current URL, not its title, decides whether one of three fixed titles is
            // used.
            String currentUrl = view.getUrl();
            if (WebViewFragment.this.modifyTitle) {
                // Discard the original title views from coming from web url.
                if (currentUrl != null &&
                        (currentUrl.toLowerCase().contains("mfme.map.com") ||
                                currentUrl.toLowerCase().contains("fmetest2.map.com.tw") ||
                                currentUrl.toLowerCase().contains("ecmfme.map.com.tw"))
                        ) {
                    // The first group matches anywhere in the lowercased URL.
                    WebViewFragment.this.setActionBarTitle(getString(StringRes.shopping_cart_select_family));
                } else if (currentUrl != null && (Uri.parse(currentUrl).getSchemeSpecificPart().toLowerCase().contains("emap.shopping7.com.tw/emap")
                        || Uri.parse(currentUrl).getSchemeSpecificPart().toLowerCase().contains("emap.pcsc.com.tw/mobilemap"))) {
                    // The second group matches the lowercased scheme-specific part, so the scheme
                    // itself plays no part.
                    WebViewFragment.this.setActionBarTitle(getString(StringRes.shopping_cart_select_seven));
                } else if (currentUrl != null && (currentUrl.contains("ecmap.hilife.com.tw/ecmap") ||
                        currentUrl.contains("ecmapdev.hilife.com.tw/ecmap"))) {
                    // The third group compares case-sensitively.
                    WebViewFragment.this.setActionBarTitle(getString(StringRes.shopping_cart_select_hilife));
                } else {
                    // otherwise prefer the preset title over the page title
                    WebViewFragment.this.setActionBarTitle(WebViewFragment.this.title != null ? WebViewFragment.this.title : title);
                }
            }// else: do nothing.
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        /* Enable HTML5 support(VIDEO). */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view is shown at a time; a second request is dismissed at once
            // through its own callback.
            if (WebViewFragment.this.customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The custom view replaces the WebView on screen until onHideCustomView.
            WebViewFragment.this.customViewContainer.addView(view);
            WebViewFragment.this.customView = view;
            WebViewFragment.this.customViewCallback = callback;
            WebViewFragment.this.webView.setVisibility(View.GONE);
            WebViewFragment.this.customViewContainer.setVisibility(View.VISIBLE);
            WebViewFragment.this.customViewContainer.bringToFront();
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();

            // Puts the WebView back on screen and tells the stored callback that the custom view
            // is gone.
            if (WebViewFragment.this.customView != null) {
                WebViewFragment.this.customView.setVisibility(View.GONE);
                WebViewFragment.this.customViewContainer.removeView(WebViewFragment.this.customView);
                WebViewFragment.this.customView = null;
            }
            WebViewFragment.this.customViewContainer.setVisibility(View.GONE);
            WebViewFragment.this.webView.setVisibility(View.VISIBLE);
            if (WebViewFragment.this.customViewCallback != null) {
                WebViewFragment.this.customViewCallback.onCustomViewHidden();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // WebView history goes into the same bundle as firstLoad.
        webView.saveState(outState);
        if (outState != null) {
            outState.putBoolean("com.torlanix.saveinstance.isfirstload", firstLoad);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A custom view still showing at stop is reported as hidden, and its reference is dropped
        // so the next onShowCustomView is accepted.
        if (this.customView != null) {
            if (this.customViewCallback != null) {
                this.customViewCallback.onCustomViewHidden();
            }
            this.customView = null;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the history written by onSaveInstanceState.
        webView.restoreState(savedInstanceState);
    }

    @Override
    public boolean handleBackPressed() {
        // Back walks the WebView history first; returning false leaves the back press to the host.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

}
