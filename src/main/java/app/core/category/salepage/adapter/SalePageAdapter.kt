/*
 * Binds a paged list of header, product and loading items to a RecyclerView. getItemViewType maps
 * each item's class to a ViewType id, onCreateViewHolder inflates the layout for that id, and
 * onBindViewHolder fills the texts and wires clicks to the two handlers. layoutMode is read only
 * when a product holder is created, so holders made before a change keep the old layout.
 */
package app.core.category.salepage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.core.R
import app.core.category.salepage.paging.PagedItem
import app.core.px.salepagelist.PxSalePageListViewModel.LayoutMode
import com.torlanix.data.model.category.CategorySalePage
import com.torlanix.data.model.layout.LayoutTemplateData

/**
 * A category's paged sale pages: the banner header, then the products as grid cells (SmallGrid) or
 * list rows (LargeGrid), and a loading row.
 */
class SalePageAdapter : PagedListAdapter<PagedItem<*>, RecyclerView.ViewHolder>(DIFF) {

    /**
     * The ids are the view type numbers that RecyclerView passes back to onCreateViewHolder.
     */
    enum class ViewType(val id: Int) { HEADER(0), PRODUCT(1), LOADING(2) }

    var layoutMode: LayoutMode = LayoutMode.SmallGrid

    /** Gets the sale page id, its title and the position. */
    var salePageClickHandler: ((Int, String, Int) -> Unit)? = null
    var bannerClickHandler: ((LayoutTemplateData) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * A null item, which a paged list gives for a placeholder not yet loaded, also falls to
     * LOADING.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is PagedItem.HeaderItem -> ViewType.HEADER.id
        is PagedItem.ProductItem -> ViewType.PRODUCT.id
        else -> ViewType.LOADING.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            ViewType.HEADER.id -> R.layout.salepage_list_header
            ViewType.PRODUCT.id -> if (layoutMode == LayoutMode.SmallGrid) R.layout.salepage_grid_item else R.layout.salepage_linear_item
            else -> R.layout.salepage_list_loading
        }
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = getItem(position)) {
            is PagedItem.HeaderItem -> {
                view.findViewById<TextView>(R.id.salepage_header_title).text = item.data.title
                view.setOnClickListener { bannerClickHandler?.invoke(item.data) }
            }
            is PagedItem.ProductItem -> {
                val salePage: CategorySalePage = item.data
                view.findViewById<TextView>(R.id.salepage_item_title).text = salePage.title
                view.findViewById<TextView>(R.id.salepage_item_price).text =
                    view.context.getString(R.string.salepage_price, salePage.price)
                view.setOnClickListener {
                    // adapterPosition is read at click time, so it reflects moves since binding;
                    // it is -1 once the holder has left the adapter.
                    salePageClickHandler?.invoke(salePage.id, salePage.title.orEmpty(), holder.adapterPosition)
                }
            }
            else -> Unit
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PagedItem<*>>() {
            // Items match when they have the same class and the same sale page id; items that are
            // not products count as id 0, so any two headers are the same item.
            override fun areItemsTheSame(oldItem: PagedItem<*>, newItem: PagedItem<*>): Boolean =
                oldItem.javaClass == newItem.javaClass &&
                    ((oldItem.data as? CategorySalePage)?.id ?: 0) == ((newItem.data as? CategorySalePage)?.id ?: 0)

            // Contents count as the same only when both hold the very same data object, so an
            // equal but new object rebinds the row.
            override fun areContentsTheSame(oldItem: PagedItem<*>, newItem: PagedItem<*>): Boolean = oldItem.data === newItem.data
        }
    }
}
