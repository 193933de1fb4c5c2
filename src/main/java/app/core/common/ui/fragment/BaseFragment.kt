package app.core.common.ui.fragment

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    /** The host activity's title shows the screen's name. */
    fun setToolbarTitle(title: String) {
        // Does nothing while the fragment isn't attached to an activity.
        activity?.title = title
    }
}
