package app.permission.request

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/** Asks the user for one runtime permission through the activity and hands back the answer. */
class PermissionRequester(private val activity: ComponentActivity) {

    fun request(permission: String, onResult: (Boolean) -> Unit) {
        // Declared first so the callback, built before register returns, can unregister its own
        // launcher.
        var launcher: ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register("permission:$permission", ActivityResultContracts.RequestPermission()) {
            // Unregistered after the first answer, so asking again for the same permission
            // registers the key afresh.
            launcher?.unregister()
            onResult(it)
        }
        launcher.launch(permission)
    }
}
