package app.core.module.cart.statistics

/** The cart's statistics events, by category. */
object CartStatistics {
    enum class Category { ShoppingCart, Checkout }
}
