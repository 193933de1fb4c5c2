package com.torlanix.data.model.category

/**
 * Response of an endpoint whose body no screen of this app reads yet.
 */
class ShopCategoryList(var returnCode: String? = null, var message: String? = null)
