package app.core.deeplink

import androidx.fragment.app.FragmentActivity

/** Where a link leads, opened from the given screen. */
fun interface DeepLinkAction {
    /**
     * A fun interface, so the lambdas in Navigator.route implement it.
     */
    fun execute(activity: FragmentActivity)
}
