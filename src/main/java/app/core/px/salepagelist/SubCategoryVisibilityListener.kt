package app.core.px.salepagelist

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Keeps room above the list for the sub-category strip while it shows.
 */
class SubCategoryVisibilityListener(
    private val fragment: Fragment,
    private val placeholder: View,
    private val view: View
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        // GONE rather than INVISIBLE, so the list takes the space back when the strip hides.
        placeholder.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
