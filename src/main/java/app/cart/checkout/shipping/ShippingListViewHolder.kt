/*
 * Wraps a ShippingListView in the ShippingBaseView contract and is built with only a context, so
 * the attribute set and style take their defaults. Both overrides return without acting, so
 * binding and listener registration leave this view unchanged.
 */
package app.cart.checkout.shipping

import android.content.Context
import app.core.module.cart.ui.checkout.ShippingTypeWrapper
import com.torlanix.data.model.ecoupon.ShippingCouponDetail
import com.torlanix.data.model.shoppingcart.v4.ShopShippingTypeDisplaySettingDetail
import com.torlanix.module.shoppingcart.ui.checkoutanddelivery.shippinglist.ShippingListView

class ShippingListViewHolder(
    val shippingListView: ShippingListView,
    context: Context
) : ShippingBaseView(context) {
    override fun setOnCheckRadioClickListener(listener: OnCheckRadioClickListener?) {
    }

    override fun bind(
        shopId: Int,
        wrapper: ShippingTypeWrapper,
        displaySettingDetails: List<ShopShippingTypeDisplaySettingDetail>?,
        shippingCouponDetail: ShippingCouponDetail?
    ) {
    }
}
