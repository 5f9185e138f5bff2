// Stand-in for com.channey.utils.StringUtils (channey utils library, not served by any registry).
package com.channey.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

object StringUtils {
    /** Java callers also reach the members as StringUtils.Companion.x(). */
    @JvmField
    val Companion = this

    private val emailPattern = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    /** Null, "" and whitespace-only strings count as empty. */
    fun isEmpty(s: String?): Boolean = s == null || s.isBlank()

    fun isNotEmpty(s: String?): Boolean = !isEmpty(s)

    fun trim(s: String?): String = s?.trim() ?: ""

    /** Removes every whitespace character, e.g. " 12 34 " gives "1234". */
    fun normalize(s: String?): String = s?.replace(Regex("\\s+"), "") ?: ""

    fun isEmail(s: String?): Boolean = s != null && emailPattern.matches(s)

    fun matches(s: String?, regex: String): Boolean = s != null && Regex(regex).matches(s)

    /** Rounds half-up to exactly [scale] decimals: formatAmount(1500.005, 2) gives "1500.01". */
    fun formatAmount(amount: Double, scale: Int): String =
        BigDecimal.valueOf(amount).setScale(scale, RoundingMode.HALF_UP).toPlainString()

    /** Rounds half-up to at most [scale] decimals and drops trailing zeros: 1500.50 gives "1500.5". */
    fun formatDecimal(value: Double, scale: Int): String {
        val format = DecimalFormat("0")
        format.maximumFractionDigits = scale
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(BigDecimal.valueOf(value))
    }

    /** Keeps the first and last 4 characters and masks the rest with '*'. */
    fun maskIdCard(idCard: String?): String {
        if (idCard == null || idCard.length <= 8) return idCard ?: ""
        return idCard.substring(0, 4) + "*".repeat(idCard.length - 8) + idCard.substring(idCard.length - 4)
    }
}
