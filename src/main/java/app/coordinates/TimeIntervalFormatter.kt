/*
 * Turns a count of seconds into localized text in the largest time unit it fills. formatDuration
 * walks sortedTimeUnits from longest to shortest and stops at the first unit the value reaches. It
 * then hands off to formatPlural for exact multiples or to formatFractional otherwise, and both
 * map the unit to a string resource read through the shared resources.
 */
package app.coordinates

import android.content.res.Resources
import com.garmin.android.apps.explore.R
import java.text.NumberFormat
import java.util.concurrent.TimeUnit

class TimeIntervalFormatter(val resources: Resources) {
    /**
     * Formats a duration in seconds with the largest unit it reaches;
     * whole amounts use plural strings, others one decimal digit.
     */
    fun formatDuration(timeSeconds: Long): String {
        // The first unit that fits wins: 5400 s skips DAYS (86400) and stops at HOURS (3600).
        for (timeUnit in sortedTimeUnits()) {
            val divisor = timeUnit.toSeconds(1)
            // Units shorter than a second have no whole-second size
            if (divisor > 0 && timeSeconds >= divisor) {
                // Exact multiples use quantity strings, so 7200 s gives 2 hours, while 5400 s
                // leaves a remainder and is shown as 1.5 hours.
                return if (timeSeconds % divisor == 0L) {
                    formatPlural(timeUnit, timeSeconds / divisor)
                } else {
                    formatFractional(timeUnit, timeSeconds.toDouble() / divisor.toDouble())
                }
            }
        }

        // Reached when timeSeconds is zero or negative, because even SECONDS needs at least 1.
        return ""
    }

    fun formatFractional(timeUnit: TimeUnit, value: Double): String {
        // Built on each call from the default locale, with at most one fraction digit, so 1.04
        // shows as 1.
        val decimalFormat = NumberFormat.getInstance()
        decimalFormat.maximumFractionDigits = 1
        val valueStr = decimalFormat.format(value)

        return when (timeUnit) {
            TimeUnit.DAYS -> resources.getString(R.string.date_time_format_days_str_param, valueStr)
            TimeUnit.HOURS -> resources.getString(R.string.date_time_format_hours_str_param, valueStr)
            TimeUnit.MINUTES -> resources.getString(R.string.date_time_format_minutes_str_param, valueStr)
            TimeUnit.SECONDS -> resources.getString(R.string.measure_regular_seconds, valueStr)
            TimeUnit.MICROSECONDS -> resources.getString(R.string.date_time_format_microseconds_str_param, valueStr)
            TimeUnit.MILLISECONDS -> resources.getString(R.string.date_time_format_milliseconds_str_param, valueStr)
            TimeUnit.NANOSECONDS -> resources.getString(R.string.date_time_format_nanoseconds_str_param, valueStr)
            else -> return ""
        }
    }

    fun formatPlural(timeUnit: TimeUnit, value: Long): String = when (timeUnit) {
        // value.toInt() selects the plural form, while the Long value fills the placeholder.
        TimeUnit.DAYS -> resources.getQuantityString(R.plurals.date_time_format_days_int_param, value.toInt(), value)
        TimeUnit.HOURS -> resources.getQuantityString(R.plurals.date_time_format_hours_int_param, value.toInt(), value)
        TimeUnit.MINUTES -> resources.getQuantityString(R.plurals.date_time_format_minutes_int_param, value.toInt(), value)
        TimeUnit.SECONDS -> resources.getQuantityString(R.plurals.date_time_format_seconds_int_param, value.toInt(), value)
        TimeUnit.MICROSECONDS -> resources.getQuantityString(R.plurals.date_time_format_microseconds_int_param, value.toInt(), value)
        TimeUnit.MILLISECONDS -> resources.getQuantityString(R.plurals.date_time_format_milliseconds_int_param, value.toInt(), value)
        TimeUnit.NANOSECONDS -> resources.getQuantityString(R.plurals.date_time_format_nanoseconds_int_param, value.toInt(), value)
        else -> ""
    }

    fun sortedTimeUnits(): List<TimeUnit> = TimeUnit.values()
            .sortedWith(DescendingTimeUnitComparator())
            .toList()

    class DescendingTimeUnitComparator : Comparator<TimeUnit> {
        // The arguments are swapped so that units with more nanoseconds sort first. For example,
        // compare(DAYS, HOURS) is negative.
        override fun compare(lhs: TimeUnit, rhs: TimeUnit): Int =
                compareValues(rhs.toNanos(1), lhs.toNanos(1))
    }
}
