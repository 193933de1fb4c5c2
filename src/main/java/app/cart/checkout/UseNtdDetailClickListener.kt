/*
 * Singleton click listener that opens a message dialog in the clicked view's context, with text
 * built from a string resource formatted with the current currency code.
 */
package app.cart.checkout

import android.view.View
import app.core.common.util.CurrencyUtils
import app.core.common.util.display.CartPriceUtils
import app.core.module.cart.R

object UseNtdDetailClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        CartPriceUtils.showMessageDialog(
            v.context, v.context.getString(
                R.string.shopping_cart_pay_use_ntd_detail,
                CurrencyUtils.getCurrencyCode()
            ), null
        )
    }
}
