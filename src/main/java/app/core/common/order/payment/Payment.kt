package app.core.common.order.payment

/** The shop's payment methods. */
enum class Payment { CreditCard, ATM, CashOnDelivery, LinePay, StorePay }

/** What the checkout shows for a payment method: the amount to pay with it and its name. */
class PaymentInfo(val amount: Int, val name: String)
