package app.core.common.helper

/** The checkout's payment helper; CheckoutPaymentHelper holds one. */
class PaymentHelper
