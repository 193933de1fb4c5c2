package com.torlanix.data.model.newo2o

/**
 * Response of an endpoint whose body no screen of this app reads yet.
 */
class CityAreaListRoot(var returnCode: String? = null, var message: String? = null)
