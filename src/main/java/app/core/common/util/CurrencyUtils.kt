package app.core.common.util

import app.core.AppHolder
import app.core.R

/**
 * Reads the shop_currency_code resource through AppHolder on every call.
 */
object CurrencyUtils {
    /** The shop's currency code ("TWD"). */
    @JvmStatic
    fun getCurrencyCode(): String = AppHolder.getAppResources().getString(R.string.shop_currency_code)
}
