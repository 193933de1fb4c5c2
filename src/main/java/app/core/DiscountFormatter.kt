package app.core

import android.content.Context
import java.math.BigDecimal

/** A discount percentage as the shop shows it: no trailing zeros ("15", "8.5"). */
object DiscountFormatter {
    @JvmStatic
    fun format(context: Context, percent: Double): String = BigDecimal.valueOf(percent).stripTrailingZeros().toPlainString()
}
