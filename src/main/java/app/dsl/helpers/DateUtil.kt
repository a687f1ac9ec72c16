/*
 * Converts between yyyy-MM-dd text, Joda DateTime values and MMM dd, yyyy display text. It does
 * this through two SimpleDateFormat instances in the default locale, shared by every caller. The
 * two parsing methods return null on empty or unparsable input instead of throwing.
 */
package app.dsl.helpers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import org.joda.time.DateTime

abstract class DateUtil private constructor() {
    companion object DateHelper {
        private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        private val displayDateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())

        /**
         * monthOfYear is 1-based, as in Joda-Time, and the time is set to midnight in the default
         * zone before the date is formatted.
         */
        fun formatDate(year: Int, monthOfYear: Int, dayOfMonth: Int): String {
            return isoDateFormat.format(DateTime(year, monthOfYear, dayOfMonth, 0, 0).toDate())
        }

        fun convertToDisplayDate(dataValueString: String): String? {
            val date = if (dataValueString.isNotEmpty()) {
                try { isoDateFormat.parse(dataValueString) } catch (e: ParseException) { null }
            } else {
                null
            }

            return date?.let {
                displayDateFormat.format(it)
            } ?: run {
                null
            }
        }

        fun parseDateTime(dataValueString: String): DateTime? {
            if (dataValueString.isNotEmpty()) {
                return try {
                    DateTime(isoDateFormat.parse(dataValueString))
                } catch (ignored: ParseException) {
                    null
                }
            } else {
                return null
            }
        }
    }
}
