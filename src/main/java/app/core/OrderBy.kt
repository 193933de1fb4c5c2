package app.core

/**
 * The orders a sale page list can be sorted in; value is the name the server uses.
 */
enum class OrderBy(val value: String) {
    /**
     * value goes to the server, so it must not change even if a constant is renamed.
     */
    Curator("Curator"),
    Newest("Newest"),
    Sales("Sales"),
    PriceHighToLow("PriceHighToLow"),
    PriceLowToHigh("PriceLowToHigh")
}

/** One row of a sort list. */
class OrderItem(val orderBy: OrderBy, val title: String, val isSelected: Boolean)
