package com.torlanix.data.model.layout

/**
 * A banner of a page layout: its picture, title and the link it opens.
 */
class LayoutTemplateData(
    var imageUrl: String? = null,
    var title: String? = null,
    var linkUrl: String? = null
)
