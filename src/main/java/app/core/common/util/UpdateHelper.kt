package app.core.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens the app's page in the store. */
class UpdateHelper(private val activity: Activity) {
    fun openStore(url: String) {
        // Throws ActivityNotFoundException when no installed app can open the url.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
