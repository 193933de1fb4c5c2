/*
 * Abstract RelativeLayout base for shipping option rows. Subclasses accept a nullable radio-click
 * listener and bind a shop id, a shipping type wrapper, optional display settings and an optional
 * shipping coupon detail. The default arguments let subclasses pass only a context.
 */
package app.cart.checkout.shipping

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.core.module.cart.ui.checkout.ShippingTypeWrapper
import com.torlanix.data.model.ecoupon.ShippingCouponDetail
import com.torlanix.data.model.shoppingcart.v4.ShopShippingTypeDisplaySettingDetail

abstract class ShippingBaseView(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attributeSet, defStyle) {
    open abstract fun setOnCheckRadioClickListener(listener: OnCheckRadioClickListener?)

    abstract fun bind(
        shopId: Int,
        wrapper: ShippingTypeWrapper,
        displaySettingDetails: List<ShopShippingTypeDisplaySettingDetail>?,
        shippingCouponDetail: ShippingCouponDetail?
    )
}
