package app.core.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.PageHost
import app.core.R
import app.core.base.data.session.UserSession

/** The home screen. */
class HomeFragment : Fragment() {
    /**
     * The padding of 48 is in pixels, not dp.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setText(R.string.home_title); setPadding(48, 48, 48, 48) }

    /** A standalone shop's startup popups wait for the home screen: shown, it lets its host go on with them. */
    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just the first, and only when the host is a PageHost.
        if (UserSession.isStandalone) (activity as? PageHost)?.run {
            onNavigationAllowed()
            dispatchStartupPopups()
        }
    }
}
