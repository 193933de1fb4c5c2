/*
 * Looks up a payment's amount and name in the user session's payment info, using 0 when no amount
 * is found. It also holds a data manager, a PaymentHelper and an optional checkout data source.
 */
package app.cart.checkout

import app.core.common.data.shoppingcart.ShoppingCartDataManager as DataManager
import app.core.common.helper.PaymentHelper
import app.core.common.order.payment.Payment
import app.core.base.data.session.UserSession
import app.core.module.cart.ui.CheckoutDataSource

class CheckoutPaymentHelper(val mDataManager: DataManager) {
    val helper: PaymentHelper = PaymentHelper()

    var dataSource: CheckoutDataSource? = null

    fun getPaymentAmount(payment: Payment): Int {
        return UserSession.findPaymentInfo(payment)?.amount ?: 0
    }

    fun getPaymentName(payment: Payment): String? {
        return UserSession.findPaymentInfo(payment)?.name
    }
}
