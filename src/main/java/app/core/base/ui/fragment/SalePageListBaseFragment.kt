package app.core.base.ui.fragment

import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.core.base.theme.style.PageLevel

/**
 * A sale page list screen in the host activity's content: its depth decides the back arrow, and it
 * may put its own view in the action bar.
 */
abstract class SalePageListBaseFragment : Fragment() {

    abstract val pageLevel: PageLevel

    val actionBarHelper = ActionBarHelper()

    val actionBarActivity: AppCompatActivity? get() = activity as? AppCompatActivity

    /**
     * Set on every resume, since the activity's action bar is shared and another screen may have
     * changed it.
     */
    override fun onResume() {
        super.onResume()
        actionBarActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(pageLevel != PageLevel.LevelZero)
    }

    class ActionBarHelper {
        /**
         * Hides the title and fills the action bar with the view. A null activity, or one without
         * a support action bar, is left alone.
         */
        fun setCustomView(view: View, activity: AppCompatActivity?) {
            activity?.supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayShowCustomEnabled(true)
                setCustomView(view, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
            }
        }
    }
}
