/*
 * Shows a popup ad from its title and link. create stores both in the fragment's arguments, which
 * onCreateDialog reads back whenever the dialog is built. The open button sends the link through
 * DeepLinkResolver. Any dismissal asks a PageHost activity to dispatch its next startup popup.
 */
package app.core.popup

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.core.PageHost
import app.core.StringRes
import app.core.link.DeepLinkResolver
import com.torlanix.popupad.PopupAdWrapper

/** The shop's popup ad: its title, and a button that opens its link. */
class RetailStoreDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when the dialog was not made through create, which sets the arguments.
        val args = requireArguments()
        return AlertDialog.Builder(requireActivity())
            .setMessage(args.getString("title"))
            .setPositiveButton(StringRes.popup_ad_open) { _, _ -> DeepLinkResolver(requireActivity()).open(args.getString("link").orEmpty()) }
            .setNegativeButton(StringRes.popup_ad_close, null)
            .create()
    }

    /**
     * Both buttons and back dismiss the dialog, so the startup popup queue goes on in each case.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? PageHost)?.dispatchStartupPopups()
    }

    companion object {
        @JvmStatic
        fun create(ad: PopupAdWrapper) = RetailStoreDialog().apply {
            // A missing link opens as an empty string (orEmpty above).
            arguments = Bundle().apply { putString("title", ad.title); putString("link", ad.link) }
        }
    }
}
