package app.web.hybrid

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.core.R
import app.core.base.helper.PermissionHelper
import com.google.android.material.snackbar.Snackbar

/**
 * The contacts permission for GET_PHONE: granted, the contact picker opens; denied, a snackbar offers
 * the app's settings, and coming back from them (request 101) asks again.
 */
class ContactPermissionCallback(private val fragment: NativeBridgeFragment) : PermissionHelper.Callback {

    override fun onGranted() = NativeBridgeFragment.openContactPicker(fragment)

    override fun onDenied() {
        // Without a view, nothing is shown.
        val view = fragment.view ?: return
        fragment.snackbar = Snackbar.make(view, R.string.contact_permission_denied, Snackbar.LENGTH_LONG)
            .setAction(R.string.contact_permission_settings) {
                // Opens this app's own details page in the system settings.
                val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", view.context.packageName, null))
                // 101 is the request code the return from settings is matched by.
                fragment.startActivityForResult(settings, 101)
            }
            .apply { show() }
    }
}
