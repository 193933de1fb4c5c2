package app.core.base.helper

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.permission.request.PermissionRequester

/** Runs the callback's step once the user has granted a runtime permission, asking when needed. */
class PermissionHelper(private val requester: PermissionRequester) {

    interface Callback {
        fun onGranted()
        fun onDenied()
    }

    /** Web pages call in on their JavaScript thread: the steps run on the main thread. */
    fun requestPermission(activity: Activity, callback: Callback, permission: String) = activity.runOnUiThread {
        // When the permission is already granted, no prompt is shown and onGranted runs at once.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted()
        } else {
            // The requester's answer picks either onGranted or onDenied.
            requester.request(permission) { granted -> if (granted) callback.onGranted() else callback.onDenied() }
        }
    }
}
