/*
 * When a category's info loads, its name replaces the text of the shop title in the action bar's
 * custom view.
 */
package app.core.px.salepagelist

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.R

/**
 * Shows the loaded category's name as the action bar title.
 */
class CategoryLoadObserver(private val fragment: Fragment) : Observer<PxSalePageListViewModel.CategoryInfo> {
    override fun onChanged(info: PxSalePageListViewModel.CategoryInfo) {
        // An empty name leaves the current title in place.
        if (info.name.isEmpty()) return
        (fragment.activity as? AppCompatActivity)?.supportActionBar?.customView
            ?.findViewById<TextView>(R.id.actionbar_shop_text)?.text = info.name
    }
}
