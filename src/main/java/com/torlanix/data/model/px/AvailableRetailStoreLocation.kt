package com.torlanix.data.model.px

/**
 * Response of an endpoint whose body no screen of this app reads yet.
 */
class AvailableRetailStoreLocation(var returnCode: String? = null, var message: String? = null)
