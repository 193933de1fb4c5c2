package com.torlanix.data.model.salepagev2info

/**
 * Response of an endpoint whose body no screen of this app reads yet.
 */
class SalePageV2Info(var returnCode: String? = null, var message: String? = null)
