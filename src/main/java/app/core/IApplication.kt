/*
 * Lets the app supply, through string resources, the names of the screens whose bottom bar is
 * hidden. It also keeps the bottom bar in step with the current screen. BottomNavTracker serves as
 * both activity and fragment lifecycle callbacks. When a FragmentActivity is created, the tracker
 * registers itself for that activity's fragments. Each activity or fragment resume refreshes the
 * bar's visibility and then its selected tab.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.res.Resources
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** The app's own settings of the screens that hide the bottom bar. */
interface IApplication {
    fun getActivityConfig(): ActivityConfig?
    fun getFragmentConfig(): FragmentConfig?
}

/**
 * Each getter reads its name from resources on every call, so no value is cached.
 */
class ActivityConfig(private val resources: Resources) {
    fun getPrimaryActivityName(): String = resources.getString(R.string.bottom_nav_hidden_primary_activity)
    fun getSecondaryActivityName(): String = resources.getString(R.string.bottom_nav_hidden_secondary_activity)
    fun getPrimaryFragmentName(): String = resources.getString(R.string.bottom_nav_hidden_primary_fragment)
    fun getSecondaryFragmentName(): String = resources.getString(R.string.bottom_nav_hidden_secondary_fragment)
}

class FragmentConfig(private val resources: Resources) {
    fun getFragmentName(): String = resources.getString(R.string.bottom_nav_hidden_fragment)
}

/** Updates the bottom bar whenever an activity resumes or a fragment in it resumes. */
class BottomNavTracker : Application.ActivityLifecycleCallbacks, FragmentManager.FragmentLifecycleCallbacks() {
    private fun update(activity: Activity) {
        BottomNavHelper.updateBottomNavVisibility(activity, false)
        BottomNavHelper.selectCurrentTab(activity)
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = update(f.requireActivity())
    /**
     * Only FragmentActivity screens get fragment callbacks. With recursive false, only fragments
     * of the activity's own fragment manager are tracked, not nested child fragments.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(this, false)
    }
    override fun onActivityResumed(activity: Activity) = update(activity)
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
