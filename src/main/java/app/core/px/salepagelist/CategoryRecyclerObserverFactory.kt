package app.core.px.salepagelist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * Makes the step that brings the selected category into view after the list changes.
 */
class CategoryRecyclerObserverFactory(private val fragment: Fragment, private val recyclerView: RecyclerView) {
    /**
     * A negative position, which indexOfFirst gives when nothing is selected, leaves the scroll
     * where it is.
     */
    fun create(selectedPosition: Int): Runnable = Runnable {
        if (selectedPosition >= 0) recyclerView.scrollToPosition(selectedPosition)
    }
}
