package app.core.util.price

import java.math.BigDecimal
import java.text.DecimalFormat

/** A price as the shop shows it: thousands separators, the currency symbol when asked, a minus sign for discounts. */
class PriceFormatHelper private constructor(private val amount: BigDecimal) {
    var isNegative = false
    var showCurrencySymbol = false

    fun applyCurrencySymbol() {
        showCurrencySymbol = true
    }

    override fun toString(): String =
        (if (isNegative) "-" else "") + (if (showCurrencySymbol) CURRENCY_SYMBOL else "") + DecimalFormat("#,##0.##").format(amount.abs())

    companion object {
        const val CURRENCY_SYMBOL = "NT$"

        @JvmStatic
        fun parse(amount: BigDecimal?): PriceFormatHelper = PriceFormatHelper(amount ?: BigDecimal.ZERO)

        /** Puts thousands separators into the long numbers of a text ("Spend 1000" to "Spend 1,000"). */
        @JvmStatic
        fun format(text: String): String = Regex("\\d{4,}").replace(text) { DecimalFormat("#,###").format(BigDecimal(it.value)) }
    }
}
