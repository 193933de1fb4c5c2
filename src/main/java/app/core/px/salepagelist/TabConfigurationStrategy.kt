/*
 * Names each tab that TabLayoutMediator makes with the adapter's title for the page at the same
 * position.
 */
package app.core.px.salepagelist

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabConfigurationStrategy(private val adapter: CategoryPagerAdapter) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = adapter.getPageTitle(position)
    }
}
