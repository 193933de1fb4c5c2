package com.torlanix.data.model.category

/**
 * The shop's categories, each with its sub-categories.
 */
class ShopCategoryList(var returnCode: String? = null, var message: String? = null, var data: List<ShopCategory>? = null)
