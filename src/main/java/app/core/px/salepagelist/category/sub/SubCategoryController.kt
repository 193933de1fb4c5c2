package app.core.px.salepagelist.category.sub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.R
import app.core.px.salepagelist.PxSalePageListViewModel.SubCategoryWrapper

/**
 * The sub-category strip above the list: shown only when the category has sub-categories; the scrim
 * dims the list while the strip's panel is open.
 */
class SubCategoryController(private val container: ViewGroup, private val scrim: View) {

    val holder = Holder(container)
    var visibilityListener: ((Boolean) -> Unit)? = null

    init {
        // A tap on the scrim closes the panel.
        scrim.setOnClickListener { collapse() }
    }

    fun onSubCategories(subCategories: List<SubCategoryWrapper>) {
        // The view model's list starts with the "all" chip, so a single entry means there are no
        // sub-categories.
        val visible = subCategories.size > 1
        container.visibility = if (visible) View.VISIBLE else View.GONE
        // The listener is told on every list, even when visibility has not changed.
        visibilityListener?.invoke(visible)
    }

    fun collapse() {
        scrim.visibility = View.GONE
    }

    /** One chip per sub-category, the selected one marked. */
    class Holder(private val container: ViewGroup) {
        var listener: ((SubCategoryWrapper) -> Unit)? = null

        fun bind(subCategories: List<SubCategoryWrapper>) {
            // Old chips are removed first, so rebinding never doubles them.
            container.removeAllViews()
            subCategories.forEach { subCategory ->
                val chip = LayoutInflater.from(container.context).inflate(R.layout.px_sub_category_item, container, false) as TextView
                chip.text = subCategory.name
                chip.isSelected = subCategory.isSelected
                // The listener is read at tap time, so it may be set after bind.
                chip.setOnClickListener { listener?.invoke(subCategory) }
                container.addView(chip)
            }
        }
    }
}
