package app.core.category.salepage

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a grid of products: gridSpace between cells and rows, startPadding and endPadding at the
 * row's ends; the first headerSpanCount rows that fill the row (headers) get none, nor do the grid's
 * outer edges unless shouldAddSpaceForAllEdge. With hasFooter the last row (loading) gets none.
 */
class ItemDecoration(
    private val shouldAddSpaceForAllEdge: Boolean,
    private val spanCount: Int,
    private val gridSpace: Int,
    private val startPadding: Int,
    private val endPadding: Int,
    private val headerSpanCount: Int
) : RecyclerView.ItemDecoration() {

    var hasFooter: Boolean = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Only grid layout params carry span data; views without them get no offsets.
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        val itemCount = parent.adapter?.itemCount ?: 0
        // Full-width items before headerSpanCount are headers and get no offsets.
        if (params.spanSize == spanCount && position < headerSpanCount) return
        if (hasFooter && position == itemCount - 1) return
        // Inner sides take half of gridSpace each, so neighbours add up to it; for example, 16
        // gives 8 + 8.
        outRect.left = if (params.spanIndex == 0) startPadding else gridSpace / 2
        outRect.right = if (params.spanIndex + params.spanSize == spanCount) endPadding else gridSpace / 2
        // Cells before headerSpanCount that don't fill the row get no top space.
        outRect.top = if (shouldAddSpaceForAllEdge || position >= headerSpanCount) gridSpace else 0
    }
}
