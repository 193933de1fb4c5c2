package com.torlanix.data.model.promotion.discount

/**
 * Response of an endpoint whose body no screen of this app reads yet.
 */
class PromotionDiscount(var returnCode: String? = null, var message: String? = null)
