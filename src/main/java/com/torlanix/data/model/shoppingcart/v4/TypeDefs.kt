package com.torlanix.data.model.shoppingcart.v4

enum class PayShippingIntersectionStatus { Intersection, OverseaNoIntersection }

enum class PromotionTypeDef { PromotionEngine, RewardPoint }

enum class StatisticsTypeDef { Checkout, Shipping, Payment }

/** Matched by ordinal in the cart list: normal, freezer, refrigerated. */
enum class TemperatureTypeDef {
    /**
     * Ordinals 0, 1, 2 are used, so keep this order.
     */
    Normal, Freezer, Refrigerator;

    companion object {
        /**
         * Case-insensitive: "freezer" gives Freezer.
         */
        fun from(value: String?): TemperatureTypeDef? = values().find { it.name.equals(value, true) }
    }
}
