/*
 * Tests the category sale page list fragment in a bare host activity that implements
 * ProductActivityHost. Each test loads data into StandIn's backend, opens
 * PxSalePageListMainFragment for a category, waits for the paged products to arrive, and then
 * checks the tabs, the current pager page's adapter contents and the intents started. The helpers
 * search the whole window by text or content description, so menus and pickers shown over the page
 * can be reached as well. products() throws until the page's view and adapter exist, so the first
 * waits wrap it in runCatching.
 */
package com.torlanix.px.salepagelist

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.core.OrderBy
import app.core.R
import app.core.api.model.salepage.PageType
import app.core.px.salepagelist.PxSalePageListViewModel
import app.core.category.salepage.paging.PagedItem
import app.core.host.ProductActivityHost
import com.google.android.material.tabs.TabLayout
import com.torlanix.StandIn
import com.torlanix.data.model.category.CategorySalePage
import com.torlanix.data.model.layout.LayoutTemplateData
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PxSalePageListTest {

    /**
     * Records the category id of each banner route it hands out, so a test can check which
     * category a banner tap used.
     */
    class HostActivity : AppCompatActivity(), ProductActivityHost {
        val bannerCategories = mutableListOf<Int?>()
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.torlanix.R.style.AppTheme)
            super.onCreate(savedInstanceState)
            // The fragment is added to this frame, under the id held in CONTENT.
            setContentView(FrameLayout(this).apply { id = CONTENT })
        }

        override fun getBannerRoute(data: LayoutTemplateData, categoryId: Int?) =
            ProductActivityHost.Route { bannerCategories.add(categoryId) }
    }

    companion object {
        val CONTENT = View.generateViewId()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandIn.server
        }
    }

    private lateinit var activity: HostActivity

    private fun open(categoryId: Int, serviceType: PageType? = null) {
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = PxSalePageListMainFragment.newInstance(categoryId, OrderBy.Curator)
        // Set before the commit so the fragment starts with this service type.
        serviceType?.let { fragment.serviceType = it }
        activity.supportFragmentManager.beginTransaction().replace(CONTENT, fragment).commitNow()
    }

    private fun tabs() = activity.findViewById<TabLayout>(R.id.tabLayout_category)!!.let { tabs ->
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    private fun page(): View {
        val main = activity.supportFragmentManager.fragments.single() as PxSalePageListMainFragment
        val pager = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewpager_category)!!
        // FragmentStateAdapter tags each page "f" plus its item id, which matches the current item
        // when ids equal positions.
        return main.childFragmentManager.findFragmentByTag("f${pager.currentItem}")!!.requireView()
    }

    private fun list() = page().findViewById<RecyclerView>(R.id.recyclerview_sale_page_list)!!

    /**
     * Keeps only product rows, dropping banners and other paged items; a null list gives an empty
     * result.
     */
    private fun products() = (list().adapter as app.core.category.salepage.adapter.SalePageAdapter).currentList.orEmpty()
        .filterIsInstance<PagedItem.ProductItem>().map { (it.data as CategorySalePage).title }

    private fun click(description: String) {
        val found = ArrayList<View>()
        // Icon buttons such as Sort and Share carry their label only as a content description.
        activity.window.decorView.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.first().performClick()
    }

    private fun shown(text: String): View {
        // Runs pending main-looper work first so a menu just opened is laid out.
        shadowOf(Looper.getMainLooper()).idle()
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // findViewsWithText matches parts of texts, so the exact text and visibility are checked
        // here.
        return found.first { it.isShown && (it as TextView).text.toString() == text }
    }

    /**
     * Walks up from the text to the RecyclerView's direct child, the row whose click listener
     * opens the item.
     */
    private fun row(text: String) = generateSequence(shown(text)) { it.parent as? View }.first { it.parent is RecyclerView }

    @Test
    fun categoryLinkListsSortsSwitchesSharesAndOpensItsSalePages() {
        StandIn.load(File("stubs/com/torlanix/stub/default-data.json").readText())
        open(10)
        StandIn.waitUntil { runCatching { products().size == 5 }.getOrDefault(false) }
        assertEquals(listOf("All", "Home delivery"), tabs())
        // The default data gives category 10 five products in curator order and the tabs All and
        // Home delivery.
        assertEquals(listOf("Fuji apples 6 pcs", "Green apples 1 kg", "Oranges 3 kg", "Lemons 10 pcs", "Fruit gift box"), products())

        click("Sort")
        shown("Price: low to high").performClick()
        StandIn.waitUntil { products().first() == "Lemons 10 pcs" }
        assertEquals(listOf("Lemons 10 pcs", "Green apples 1 kg", "Fuji apples 6 pcs", "Oranges 3 kg", "Fruit gift box"), products())

        val switch = activity.findViewById<TextView>(R.id.sale_page_list_main_switch_mode)!!
        switch.performClick()
        StandIn.waitUntil { switch.text == activity.getString(R.string.icon_listview) }
        // After the mode switch the item at position 1 spans two columns.
        assertEquals(2, (list().layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanSizeLookup.getSpanSize(1))

        click("Share")
        StandIn.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text starts with the category name line and ends with the category path and
        // shopId.
        assertTrue(text, text.startsWith("Fruit\n") && text.endsWith("/v2/SalePage/Category/10?shopId=2"))
        // a second tap opens one menu, once its link has come
        click("Share")
        StandIn.settle()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        // The second tap started one chooser and nothing more.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        row("Lemons 10 pcs").performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.getStringExtra("com.torlanix.extra.url")!!.endsWith("SalePage/Index/1004"))
        row("Fruit of the season").performClick()
        // The banner row routes through the host with category 10.
        assertEquals(listOf<Int?>(10), activity.bannerCategories)

        shown("Apples").performClick()
        StandIn.waitUntil { products() == listOf("Green apples 1 kg", "Fuji apples 6 pcs") }

        // The action bar's custom view opens the category picker; Frozen food has no products, so
        // the empty image shows.
        activity.supportActionBar!!.customView.performClick()
        row("Frozen food").performClick()
        StandIn.waitUntil { page().findViewById<View>(R.id.salepagelist_empty_img)!!.visibility == View.VISIBLE }
    }

    @Test
    fun aDestroyedViewLeavesNoObserversBehind() {
        StandIn.load(File("stubs/com/torlanix/stub/default-data.json").readText())
        open(10)
        StandIn.waitUntil { runCatching { products().size == 5 }.getOrDefault(false) }
        val model = ViewModelProvider(activity.supportFragmentManager.fragments.single())[PxSalePageListViewModel::class.java]
        // Replacing with a back stack entry destroys the list's view but keeps the fragment and
        // its view model.
        activity.supportFragmentManager.beginTransaction().replace(CONTENT, Fragment()).addToBackStack(null).commitAllowingStateLoss()
        activity.supportFragmentManager.executePendingTransactions()
        // No observers remain once the view is gone, so the lists were observed with the view's
        // lifecycle.
        assertFalse(model.categoryWrappers.hasObservers() || model.subCategoryWrappers.hasObservers())
        activity.supportFragmentManager.popBackStackImmediate()
        // Popping back rebuilds the view, and the five products load again.
        StandIn.waitUntil { runCatching { products().size == 5 }.getOrDefault(false) }
    }

    @Test
    fun scrollingLoadsTheNextPageUntilTheLast() {
        // 45 items make pages of 20, 20 and 5: scrolling to the last loaded item asks for the next
        // page, giving 40 and then 45.
        val pages = (1..45).joinToString { """{"id": $it, "title": "P$it", "price": $it, "categoryId": 1, "serviceTypes": ["Delivery"]}""" }
        StandIn.load("""{"categories": [{"id": 1, "name": "Bulk"}], "salePages": [$pages]}""")
        open(1)
        StandIn.waitUntil { runCatching { products().size == 20 }.getOrDefault(false) }
        for (expected in listOf(40, 45)) {
            list().scrollToPosition(products().size - 1)
            StandIn.waitUntil { products().size == expected }
        }
        assertEquals((1..45).map { "P$it" }, products())
    }

    @Test
    fun storePickupWithTheRetailStoreOffFallsBackToAllWithAToast() {
        StandIn.load(File("stubs/com/torlanix/stub/default-data.json").readText())
        open(20, PageType.RetailStore)
        // Category 20 asked for RetailStore with the retail store off shows this toast and falls
        // back to all products, with only the All tab.
        assertEquals("Store pickup is not available now; showing all products", ShadowToast.getTextOfLatestToast())
        StandIn.waitUntil { runCatching { products().size == 2 }.getOrDefault(false) }
        assertEquals(listOf("All"), tabs())
    }
}
