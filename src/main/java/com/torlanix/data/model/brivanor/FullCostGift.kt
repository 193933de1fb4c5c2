package com.torlanix.data.model.brivanor

/**
 * Response of an endpoint whose body no screen of this app reads yet.
 */
class FullCostGift(var returnCode: String? = null, var message: String? = null)
