/*
 * Shows each new list of order items, with the current order marked, in the search order layout.
 */
package app.core.px.salepagelist

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.OrderItem
import com.torlanix.searchview.ui.SearchOrderLayout

class OrderObserver(private val fragment: Fragment, private val layoutOrder: SearchOrderLayout) : Observer<List<OrderItem>> {
    override fun onChanged(items: List<OrderItem>) {
        layoutOrder.setOrderList(items)
    }
}
