package com.torlanix.data.model.category

import com.torlanix.data.model.layout.LayoutTemplateData

/**
 * One page of a category's sale pages; the banner comes with the first page.
 */
class CategorySalePageList(var returnCode: String? = null, var message: String? = null, var data: Data? = null) {
    /**
     * totalSize defaults to 0 and salePageList may be null. The banner comes only with the first
     * page, so later pages leave it null.
     */
    class Data(
        var salePageList: List<CategorySalePage>? = null,
        var totalSize: Int = 0,
        var banner: LayoutTemplateData? = null
    )
}

class CategorySalePage(
    var id: Int = 0,
    var title: String? = null,
    var price: Double = 0.0,
    var imageUrl: String? = null
)

class CategoryShareUrl(var returnCode: String? = null, var message: String? = null, var data: Data? = null) {
    class Data(var shareUrl: String? = null)
}
