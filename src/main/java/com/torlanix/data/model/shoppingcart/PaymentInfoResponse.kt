package com.torlanix.data.model.shoppingcart

/**
 * Response of an endpoint whose body no screen of this app reads yet.
 */
class PaymentInfoResponse(var returnCode: String? = null, var message: String? = null)
