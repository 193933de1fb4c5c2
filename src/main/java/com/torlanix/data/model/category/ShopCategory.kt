/*
 * A shop category, with sub-categories nested to any depth.
 */
package com.torlanix.data.model.category

class ShopCategory(
    var id: Int = 0,
    var name: String? = null,
    var children: List<ShopCategory>? = null
)
