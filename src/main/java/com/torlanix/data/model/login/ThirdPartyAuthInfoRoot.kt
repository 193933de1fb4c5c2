package com.torlanix.data.model.login

/**
 * Response of an endpoint whose body no screen of this app reads yet.
 */
class ThirdPartyAuthInfoRoot(var returnCode: String? = null, var message: String? = null)
