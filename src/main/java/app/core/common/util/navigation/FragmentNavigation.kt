/*
 * Puts a given fragment into a given container of an activity, as one link action.
 */
package app.core.common.util.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.core.deeplink.DeepLinkAction

/** Shows a fragment in the screen's container. */
class FragmentNavigation : DeepLinkAction {
    @JvmField
    var fragment: Fragment? = null

    @JvmField
    var containerId: Int = 0

    override fun execute(activity: FragmentActivity) {
        // Set fragment before calling execute, or the !! throws; replace removes whatever the
        // container held, and commitAllowingStateLoss lets the swap run even after the activity
        // saved its state.
        activity.supportFragmentManager.beginTransaction().replace(containerId, fragment!!).commitAllowingStateLoss()
    }
}
