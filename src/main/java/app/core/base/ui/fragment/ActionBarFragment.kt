package app.core.base.ui.fragment

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** A screen that names itself in its activity's action bar and may handle the back key first. */
open class ActionBarFragment : Fragment() {

    fun setActionBarTitle(title: String?) {
        // Does nothing while the fragment has no activity.
        activity?.title = title
    }

    /**
     * Needs an attached fragment, because getString throws otherwise.
     */
    fun setActionBarTitle(@StringRes titleRes: Int) = setActionBarTitle(getString(titleRes))

    /** True when the screen used the back key itself; the activity goes back otherwise. */
    open fun handleBackPressed(): Boolean = false
}
