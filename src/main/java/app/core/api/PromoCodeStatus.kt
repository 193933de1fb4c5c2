package app.core.api

/** The promo code calculation's answer by its return code. */
enum class PromoCodeStatus(val returnCode: String?) {
    Success("API0001"), NotFound("API4001"), PriceError("API4004"), Unknown(null);

    companion object {
        /**
         * A null or unlisted code maps to Unknown, and Unknown's own null code never matches.
         */
        @JvmStatic
        fun from(returnCode: String?): PromoCodeStatus = values().find { it.returnCode != null && it.returnCode == returnCode } ?: Unknown
    }
}
