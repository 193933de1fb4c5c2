/*
 * Exposes itself to page JavaScript as the Android object, so a page can request permissions, ask
 * for a contact's phone number, set screen brightness and share text. A phone request stores the
 * page's callback name in phoneCallback and asks for contact permission. The picker started by
 * openContactPicker returns through onActivityResult, which looks up the contact's numbers and
 * passes one to injectPhone, which calls the stored function in the page. The permission and
 * brightness helpers are built in onCreate and used by the bridge methods afterwards, and
 * subclasses supply the location request.
 */
package app.web.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import app.core.base.helper.BrightnessHelper;
import app.core.base.helper.PermissionHelper;
import app.core.hybrid.permission.PermissionType;
import app.permission.request.PermissionRequester;

import java.util.ArrayList;

public abstract class NativeBridgeFragment extends WebViewFragment {

    /**
     * Shared by the phone flow and by subclasses' location request. It is created in onCreate, so
     * bridge calls depend on onCreate having run.
     */
    public PermissionHelper contactPermission;
    public BrightnessHelper brightnessHelper;
    /**
     * Name of the page function that receives the picked number. Each GET_PHONE call replaces it,
     * so only the latest request gets an answer.
     */
    public String phoneCallback;
    /**
     * Kept as a field so the dialog's click listener indexes the same array the dialog listed.
     */
    public String[] phoneOptions;

    public Snackbar snackbar;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate; both helpers take the activity, which is attached at this
        // point in the lifecycle.
        contactPermission = new PermissionHelper(new PermissionRequester(getActivity()));
        brightnessHelper = new BrightnessHelper(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        // Registered under the same name the base class gave its JsBridge, so pages see this
        // fragment in its place. getWebView() is non-null here because super.onCreateView has just
        // marked the view ready.
        getWebView().addJavascriptInterface(this, "Android");

        return ret;
    }

    @Override
    public void onDestroy() {
        // Dismissed and dropped before teardown so the fragment no longer holds it.
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
        super.onDestroy();
    }

    @JavascriptInterface
    abstract public void requestLocationPermission();

    @JavascriptInterface
    public void REQUEST_PERMISSION(@Nullable String type) {
        // Only a LOCATION type triggers anything; every other result of the lookup is ignored.
        switch (PermissionType.Companion.getTypeFromName(type)) {
        case LOCATION:
            this.requestLocationPermission();
            break;
        default:
            break;
        }
    }

    @JavascriptInterface
    public void GET_PHONE(final String responseFunction) {
        phoneCallback = responseFunction;
        // Each call gets a fresh ContactPermissionCallback, and what follows a grant is left to
        // that callback.
        contactPermission.requestPermission(getActivity(), new ContactPermissionCallback(this), Manifest.permission.READ_CONTACTS);
    }

    @JavascriptInterface
    public void SET_BRIGHTNESS(final float brightness) {
        // JavaScript interface methods run off the main thread, so the brightness change is posted
        // to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                brightnessHelper.setBrightness(brightness);
            }
        });
    }

    public final void injectPhone(String callback, String phone) {
        // the callback must name a JavaScript function, e.g. "fn" or "obj.fn"
        if (callback == null || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            return;
        }
        // Trace for "+886 912-345-678": removing spaces, dashes, brackets and dots gives
        // "+886912345678", and the leading prefix then becomes "0", giving "0912345678". Only a
        // prefix at the very start is replaced.
        phone = phone.replaceAll("[ \\-().]", "").replaceFirst("^\\+?886", "0");
        // keep the number inside the JavaScript string literal
        phone = phone.replace("\\", "\\\\").replace("\"", "\\\"");
        // For example, this loads javascript:fn("0912345678") into the current page.
        getWebView().loadUrl("javascript:"+callback+"(\""+phone+"\")");
    }

    @JavascriptInterface
    public void SHARE_TEXT(String title, String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // On Q and later, the title and body travel as separate extras. Earlier versions get a
        // single text, for example "Sale\nDetails" from title "Sale" and content "Details".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
            intent.putExtra(Intent.EXTRA_TEXT, content);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content);
        }
        // A null chooser title leaves the system's default heading.
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 101 only asks for contact permission again, with a new callback.
            case 101: {
                contactPermission.requestPermission(getActivity(), new ContactPermissionCallback(this), Manifest.permission.READ_CONTACTS);
                return;
            }
            case 100: {
                // A cancelled pick or an empty result returns without calling the page.
                if (data == null || resultCode != Activity.RESULT_OK) {
                    return;
                }

                ArrayList<String> phoneNumbers = new ArrayList<>();
                String name;
                String phoneNumber;

                Uri contactData = data.getData();
                // Reads the display name and _ID from the first row of the picked contact's URI.
                Cursor c = getActivity().managedQuery(contactData, null, null, null, null);
                c.moveToFirst();
                name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

                // Phone rows are matched by CONTACT_ID equal to that _ID. A null cursor leaves the
                // list empty.
                Cursor phones = getActivity().getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                if (phones != null) {
                    while (phones.moveToNext()) {
                        phoneNumbers.add(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    }
                    phones.close();
                }

                // With several numbers, a dialog titled with the contact name lists them and the
                // tapped index picks the one injected. A single number is injected directly, and
                // with none the page gets no call.
                if (phoneNumbers.size() > 1) {
                    phoneOptions = new String[phoneNumbers.size()];
                    phoneOptions = phoneNumbers.toArray(phoneOptions);

                    new AlertDialog.Builder(getActivity()).setTitle(name).setItems(phoneOptions,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    injectPhone(phoneCallback, phoneOptions[which]);
                                }
                            }).show();
                } else if (!phoneNumbers.isEmpty()) {
                    phoneNumber = phoneNumbers.get(0);
                    injectPhone(phoneCallback, phoneNumber);
                }
                return;
            }
        }
    }

    public static void openContactPicker(NativeBridgeFragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Code 100 sends the picker's result to the matching case in onActivityResult.
        fragment.startActivityForResult(intent, 100);
    }
}
