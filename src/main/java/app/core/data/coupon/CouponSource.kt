package app.core.data.coupon

/** Where a coupon of the member came from; point-exchange coupons open their own page. */
enum class CouponSource {
    SHOPPING_CART, POINT_EXCHANGE;

    companion object {
        /**
         * The match is exact and case-sensitive; null or unknown values give SHOPPING_CART.
         */
        @JvmStatic
        fun from(value: String?): CouponSource = values().find { it.name == value } ?: SHOPPING_CART
    }
}
