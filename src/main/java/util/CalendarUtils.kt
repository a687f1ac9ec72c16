/*
 * Calendar extensions that set a date and time zone, defaulting to the device zone, and compare
 * calendars by calendar day.
 */
package util

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

fun Calendar.getDayOfYear(time: Date, timeZone: TimeZone?): Int {
    setCalendarTime(time, timeZone)
    return get(Calendar.DAY_OF_YEAR)
}

fun Calendar.isBeforeDay(other: Calendar): Boolean {
    // Day of year is compared only within the same year, and the time of day is ignored.
    return if (get(Calendar.YEAR) == other.get(Calendar.YEAR)) {
        get(Calendar.DAY_OF_YEAR) < other.get(Calendar.DAY_OF_YEAR)
    } else {
        get(Calendar.YEAR) < other.get(Calendar.YEAR)
    }
}

fun Calendar.setCalendarTime(
    time: Date,
    timeZone: TimeZone?
) {
    this.time = time
    setTimeZone(timeZone ?: TimeZone.getDefault())
}
