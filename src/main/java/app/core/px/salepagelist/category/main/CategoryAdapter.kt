/*
 * Shows each CategoryWrapper as one inflated TextView whose selected state marks the current
 * category, and hands a tapped item to the properties callback. Replacing categories does not
 * redraw; the owner calls notifyDataSetChanged.
 */
package app.core.px.salepagelist.category.main

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.R
import app.core.px.salepagelist.PxSalePageListViewModel.CategoryWrapper

/**
 * The shop's main categories; the selected one is marked, a tap goes to properties.
 */
class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    var properties: ((CategoryWrapper) -> Unit)? = null
    var categories: List<CategoryWrapper> = emptyList()

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.px_category_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.textView.text = category.name
        holder.textView.isSelected = category.isSelected
        // The listener captures the wrapper bound at this position, and a tap does nothing while
        // properties is null.
        holder.textView.setOnClickListener { properties?.invoke(category) }
    }

    override fun getItemCount(): Int = categories.size
}
