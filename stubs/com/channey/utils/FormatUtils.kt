// Stand-in for com.channey.utils.FormatUtils (channey utils library, not served by any registry).
package com.channey.utils

import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FormatUtils {
    private val inputPatterns = arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")

    /** Formats epoch milliseconds with [pattern] in the default time zone. */
    fun formatDate(timeMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))

    /**
     * A string of digits is read as epoch milliseconds; otherwise it is parsed as
     * "yyyy-MM-dd HH:mm:ss", "yyyy-MM-ddTHH:mm:ss" or "yyyy-MM-dd". Null or blank gives "", and a
     * string no form can read is returned unchanged.
     */
    fun formatDate(time: String?, pattern: String): String {
        if (time == null || time.isBlank()) return ""
        val text = time.trim()
        text.toLongOrNull()?.let { return formatDate(it, pattern) }
        for (input in inputPatterns) {
            try {
                return formatDate(SimpleDateFormat(input, Locale.getDefault()).parse(text)!!.time, pattern)
            } catch (e: ParseException) {
            }
        }
        return time
    }

    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
