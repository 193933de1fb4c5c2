package app.core.category.salepage.paging

import com.torlanix.data.model.category.CategorySalePage
import com.torlanix.data.model.layout.LayoutTemplateData

/**
 * A row of a paged sale page list: the category banner, a product, or a loading row.
 */
sealed class PagedItem<T>(val data: T) {
    class HeaderItem(data: LayoutTemplateData) : PagedItem<LayoutTemplateData>(data)
    class ProductItem(data: CategorySalePage) : PagedItem<CategorySalePage>(data)
    /**
     * A single shared instance whose data is Unit.
     */
    object LoadingItem : PagedItem<Unit>(Unit)
}
