/*
 * Selecting a different tab calls the controller's collapse, which hides the scrim; unselecting or
 * reselecting a tab does nothing.
 */
package app.core.px.salepagelist

import app.core.px.salepagelist.category.sub.SubCategoryController
import com.google.android.material.tabs.TabLayout

/**
 * Changing tabs closes the opened sub-category panel.
 */
class TabSelectedListener(private val controller: SubCategoryController) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        controller.collapse()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
