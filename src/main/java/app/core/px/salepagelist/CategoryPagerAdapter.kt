/*
 * Builds one sale page list per entry of pages, with each entry's title for its tab.
 */
package app.core.px.salepagelist

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torlanix.px.salepagelist.PxSalePageListFragment
import com.torlanix.px.salepagelist.data.ServicePageWrapper

/**
 * One PxSalePageListFragment per service type tab.
 */
class CategoryPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Assigning this doesn't notify the adapter here.
     */
    var pages: List<ServicePageWrapper> = emptyList()

    override fun getItemCount(): Int = pages.size

    /**
     * Each tab's page goes to its fragment as a parcelable under EXTRA_PAGE_TYPE.
     */
    override fun createFragment(position: Int): Fragment = PxSalePageListFragment().apply {
        arguments = Bundle().apply { putParcelable(EXTRA_PAGE_TYPE, pages[position]) }
    }

    /**
     * position must lie within pages, or the lookup throws.
     */
    fun getPageTitle(position: Int): String = pages[position].title

    companion object {
        const val EXTRA_PAGE_TYPE = "com.torlanix.px.salepagelist.PxSalePageListFragment.page.type"
    }
}
