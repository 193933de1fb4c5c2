package app.core.host

import android.app.Activity
import com.torlanix.data.model.layout.LayoutTemplateData

/**
 * An activity that hosts product lists and opens what their banners link to.
 */
interface ProductActivityHost {
    /** Where a tap on the banner of the category's list goes, or null to stay. */
    fun getBannerRoute(data: LayoutTemplateData, categoryId: Int?): Route?

    fun interface Route {
        // activity may be null, and a route must cope without one.
        fun navigate(activity: Activity?)
    }
}
