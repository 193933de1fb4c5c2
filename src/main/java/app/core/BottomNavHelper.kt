/*
 * Decides whether the activity's bottom navigation bar is shown and which tab it highlights.
 * updateBottomNavVisibility hides the bar for a fixed set of activities and fragments and shows it
 * otherwise. selectCurrentTab records the tab that matches the current fragment and then selects
 * whatever tab is stored. The stored tab is a view id kept in a private SharedPreferences file,
 * written by saveSelectedTab and read by getSavedTab, so both must use the same file name and key.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.annotation.IdRes
import com.torlanix.px.selectstore.SelectRetailStoreActivity
import com.torlanix.views.NyBottomNavigationView
import app.core.widget.BottomTab
import app.core.search.SearchFragment
import app.core.home.HomeFragment
import app.core.trace.TraceFragment
import app.web.hybrid.WebViewFragment
import app.core.memberzone.ListFragment
import app.core.memberzone.ProfileFragment
import app.core.promotion.list.CouponFragment
import app.core.promotion.list.ProductFragment
import e.a.servicedescription.ServiceDescriptionFragment
import app.web.hybrid.ShoppingFragment
import app.web.hybrid.CategoryFragment
import app.web.hybrid.BrandFragment
import app.core.hybrid.detail.DetailFragment
import brivanor.viewmodel.BrivaNorFragment
import app.core.memberzone.viewmodel.account.AccountFragment
import app.lib.ext.activity.findCurrentFragment
import app.lib.ext.activity.findCurrentFragmentName

object BottomNavHelper {

    
    /**
     * Branches are tested top to bottom and the first match wins, so inAppPushActivity hides the
     * bar before any lookup is made. Every branch but the last hides the bar, and only when none
     * match is it made visible. A screen not in this list therefore gets the bar back on each
     * call. With a null activity every safe call yields null and no view is touched.
     */
    fun updateBottomNavVisibility(activity: Activity?, inAppPushActivity: Boolean) {
        when {
            inAppPushActivity -> {
                hideBottomNav(activity)
            }
            // Kotlin == treats two nulls as equal. If the config or the name it returns is null,
            // this branch and the similar config checks below match whenever the left side is also
            // null, for example with a null activity or a null current fragment name.
            activity?.componentName?.className == AppHolder.getIApplication().getActivityConfig()?.getPrimaryActivityName() -> {
                hideBottomNav(activity)
            }
            activity?.componentName?.className == AppHolder.getIApplication().getActivityConfig()?.getSecondaryActivityName() -> {
                hideBottomNav(activity)
            }
            activity?.componentName?.className == SelectRetailStoreActivity::class.java.name -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragmentName() == AppHolder.getIApplication().getActivityConfig()?.getPrimaryFragmentName() -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragmentName() == AppHolder.getIApplication().getActivityConfig()?.getSecondaryFragmentName() -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragmentName() == AppHolder.getIApplication().getFragmentConfig()?.getFragmentName() -> {
                hideBottomNav(activity)
            }
            // From here on the checks are type tests on the current fragment, and is is false for
            // null, so none of them match when there is no fragment.
            activity?.findCurrentFragment() is AccountFragment -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragment() is ShoppingFragment -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragment() is CategoryFragment -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragment() is ServiceDescriptionFragment -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragment() is CouponFragment -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragment() is ProductFragment -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragment() is ListFragment -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragment() is ProfileFragment -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragment() is DetailFragment -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragment() is BrandFragment -> {
                hideBottomNav(activity)
            }
            activity?.findCurrentFragment() is WebViewFragment -> {
                hideBottomNav(activity)
            }
            else -> {
                // If the layout has no view with this id, findViewById returns null and nothing
                // changes.
                val bottomView = activity?.findViewById<NyBottomNavigationView>(R.id.bottom_navigation_view)
                bottomView?.visibility = View.VISIBLE
            }
        }
    }

    
    /**
     * A tab is saved only when the current fragment is one of the four listed types. Any other
     * fragment, or none, leaves the stored id untouched, so the bar re-selects the last saved tab.
     * Example: a BrivaNorFragment stores navigation_brivanor, which getSavedTab turns into
     * BottomTab.MEMBER_ZONE.
     */
    fun selectCurrentTab(activity: Activity?) {
        val fragment = activity?.findCurrentFragment()

        // A current fragment is only found when the activity is not null
        when (fragment) {
            is SearchFragment -> saveSelectedTab(activity!!, R.id.navigation_search)
            is HomeFragment -> saveSelectedTab(activity!!, R.id.navigation_home)
            is BrivaNorFragment -> saveSelectedTab(activity!!, R.id.navigation_brivanor)
            is TraceFragment -> saveSelectedTab(activity!!, R.id.navigation_trace)
        }

        // The tab is read back from storage rather than taken from the when above, so a selection
        // is made even when nothing was saved on this call.
        if (activity != null) {
            val bottomView = activity.findViewById<NyBottomNavigationView>(R.id.bottom_navigation_view)
            bottomView?.setSelectedItem(getSavedTab(activity))
        }
    }

    
    /**
     * Maps the stored view id to a BottomTab. A missing key falls back to navigation_home, and any
     * id not listed below also yields HOME, so some tab is always returned.
     */
    fun getSavedTab(context: Context): BottomTab {
        val sp = context.getSharedPreferences(
            "BOTTOM_NAVIGATION_PREFERENCE",
            Context.MODE_PRIVATE
        )
        val id = sp.getInt(
            "BOTTOM_NAVIGATION_PREFERENCE_SELECTED_ID",
            R.id.navigation_home
        )
        return when {
            id == R.id.navigation_trace -> BottomTab.TRACE
            id == R.id.navigation_shoppingcart -> BottomTab.SHOPPING_CART
            id == R.id.navigation_search -> BottomTab.SEARCH
            id == R.id.navigation_brivanor -> BottomTab.MEMBER_ZONE
            else -> BottomTab.HOME
        }
    }

    /**
     * GONE rather than INVISIBLE, so the bar gives up its layout space while hidden.
     */
    fun hideBottomNav(activity: Activity?) {
        val bottomView = activity?.findViewById<NyBottomNavigationView>(R.id.bottom_navigation_view)
        bottomView?.visibility = View.GONE
    }

    fun saveSelectedTab(context: Context, @IdRes id: Int) {
        val sp: SharedPreferences = context.getSharedPreferences(
            "BOTTOM_NAVIGATION_PREFERENCE",
            Context.MODE_PRIVATE
        )
        // commit() writes synchronously on the calling thread. Its Boolean success result is not
        // used here, and a failed write leaves the earlier id for getSavedTab.
        sp.edit().putInt("BOTTOM_NAVIGATION_PREFERENCE_SELECTED_ID", id).commit()
    }
}
