package com.torlanix.data.model.referee

/**
 * Response of an endpoint whose body no screen of this app reads yet.
 */
class RefereeInsert(var returnCode: String? = null, var message: String? = null)
