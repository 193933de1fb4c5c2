package com.torlanix.data.model.php

/**
 * Response of an endpoint whose body no screen of this app reads yet.
 */
class PhpCouponList(var returnCode: String? = null, var message: String? = null)
