/*
 * Adds a location-permission request and a web client for the contact page. The client hands sms,
 * smsto, mms, mmsto, line, mailto and whatsapp links to other apps through ACTION_VIEW, and shows
 * an alert instead when the app that line: or whatsapp: links need is not installed. After each
 * page finishes, the client defines window.GET_PHONE in the page so that calls reach the phone
 * lookup of the bridge base class.
 */
package app.web.hybrid;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import app.common.android.util.FeatureUtils;
import app.core.base.helper.PermissionHelper;
import app.core.StringRes;

public class ContactWebFragment extends NativeBridgeFragment {

    @Override
    public void requestLocationPermission() {
        // the bridge's one PermissionHelper asks; the answer is the system's: nothing in the app reads it
        contactPermission.requestPermission(getActivity(), new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public WebViewClient createWebViewClient() {
        // Called by the base class's onCreateView when it sets up the WebView.
        return new ExternalLinkWebViewClient();
    }

    public class ExternalLinkWebViewClient extends HybridWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (new kotlin.text.Regex("^(sms:|smsto:).*").matches(url) ||
                    url.startsWith("mms:") ||
                    url.startsWith("mmsto:") ||
                    url.startsWith("line:") ||
                    url.startsWith("mailto:") ||
                    url.startsWith("whatsapp:")) {

                // Among the matched schemes, only "line:" begins with "line". Returning true with
                // the alert keeps the WebView from trying to load the scheme itself.
                if (url.startsWith("line")) {
                    if (!FeatureUtils.isAppInstalled(
                            getContext(), "jp.naver.line.android")) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(StringRes.alertdialog_title)
                                .setMessage(
                                        StringRes.alertdialog_message_not_install_line)
                                .setPositiveButton(
                                        StringRes.alertdialog_confirm, null).show();
                        return true;
                    }
                }

                if (url.startsWith("whatsapp")) {
                    if (!FeatureUtils.isAppInstalled(
                            getContext(), "com.whatsapp")) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(StringRes.alertdialog_title)
                                .setMessage(
                                        StringRes.alertdialog_message_not_install_whatsapp)
                                .setPositiveButton(
                                        StringRes.alertdialog_confirm, null).show();
                        return true;
                    }
                }
                // Every matched scheme whose app check passed, or that has no check, goes to the
                // system as a view intent.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getActivity().startActivity(intent);
                return true;
            } else {
                // Any other URL goes through the base client's handler routing.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs before super.onPageFinished. A new page starts with a fresh window, so the
            // forwarder to the "Android" bridge object has to be defined again on every page load.
            view.loadUrl("javascript:window.GET_PHONE = (String) => window.Android.GET_PHONE(String);");
            super.onPageFinished(view, url);
        }
    }

}
