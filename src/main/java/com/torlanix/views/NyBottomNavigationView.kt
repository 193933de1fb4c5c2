/*
 * Inflates the tab layout and gives every child a click listener that passes the child's view id
 * to open; setSelectedItem marks only the child whose id equals the tab's itemId.
 */
package com.torlanix.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.core.BottomNavHelper
import app.core.R
import app.core.base.util.navigation.NavigationHelper
import app.core.common.util.navigation.FragmentNavigation
import app.core.home.HomeFragment
import app.core.search.SearchFragment
import app.core.trace.TraceFragment
import app.core.widget.BottomTab
import brivanor.viewmodel.BrivaNorFragment

/** The main screen's bottom bar: a tap opens the tab's screen and saves the tab. */
class NyBottomNavigationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.bottom_navigation_items, this, true)
        for (i in 0 until childCount) getChildAt(i).setOnClickListener { open(it.id) }
    }

    fun setSelectedItem(tab: BottomTab) {
        for (i in 0 until childCount) getChildAt(i).isSelected = getChildAt(i).id == tab.itemId
    }

    private fun open(id: Int) {
        // The view's context must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        val activity = context as FragmentActivity
        // The tapped id is saved before navigating, even for the shopping cart.
        BottomNavHelper.saveSelectedTab(activity, id)
        val screen = when (id) {
            R.id.navigation_home -> HomeFragment()
            R.id.navigation_search -> SearchFragment()
            R.id.navigation_brivanor -> BrivaNorFragment()
            R.id.navigation_trace -> TraceFragment()
            else -> null
        }
        // Any id without a fragment above, whatever child it belongs to, opens the shopping cart
        // instead of swapping content_frame.
        if (screen == null) NavigationHelper.navigateToShoppingCart(activity)
        else FragmentNavigation().apply { fragment = screen; containerId = R.id.content_frame }.execute(activity)
    }
}
