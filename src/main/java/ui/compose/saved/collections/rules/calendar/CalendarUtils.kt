/*
 * Locale-aware helpers for the calendar grid, plus conversions between LocalDate and Date in the
 * system time zone. All week values follow WeekFields of the default locale, so the first weekday
 * and week counts change with it.
 */
package ui.compose.saved.collections.rules.calendar

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.WeekFields
import java.util.Date
import java.util.Locale

fun getFirstDayOfWeek(): DayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek

fun weeksInMonth(month: YearMonth): Int {
    return month.atEndOfMonth().get(WeekFields.of(Locale.getDefault()).weekOfMonth())
}

fun daysOfWeek(): List<DayOfWeek> {
    val weekFields = WeekFields.of(Locale.getDefault())
    val firstDayOfWeek = weekFields.firstDayOfWeek
    return (0 until DayOfWeek.values().size).map {
        // Adding to a DayOfWeek wraps past Sunday, so with Monday first this yields Monday through
        // Sunday, seven entries.
        firstDayOfWeek + it.toLong()
    }
}

/** Calendar utils */
fun Date.toLocalDate() : LocalDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
fun LocalDate.toDate() : Date = Date.from(atStartOfDay(ZoneId.systemDefault()).toInstant())
