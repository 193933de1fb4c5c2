package com.torlanix.data.model.salepage

/**
 * Response of an endpoint whose body no screen of this app reads yet.
 */
class SalePageRealTimeData(var returnCode: String? = null, var message: String? = null)
