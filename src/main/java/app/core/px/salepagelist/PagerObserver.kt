/*
 * Refills and redraws the adapter before jumping to selectedIndex, so the page exists when the
 * pager moves there without animation; the tab is then selected too, or skipped if none sits at
 * that index.
 */
package app.core.px.salepagelist

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/**
 * Puts the tabs' pages into the pager and opens the selected one.
 */
class PagerObserver(
    private val fragment: Fragment,
    private val viewPager: ViewPager2,
    private val tabLayout: TabLayout,
    private val adapter: CategoryPagerAdapter
) : Observer<PxSalePageListViewModel.PagerData> {
    override fun onChanged(data: PxSalePageListViewModel.PagerData) {
        adapter.pages = data.pages
        adapter.notifyDataSetChanged()
        viewPager.setCurrentItem(data.selectedIndex, false)
        tabLayout.getTabAt(data.selectedIndex)?.select()
    }
}
