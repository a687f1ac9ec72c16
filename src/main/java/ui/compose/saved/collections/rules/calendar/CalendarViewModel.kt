/*
 * Drives a date-range calendar by building one Month per calendar month, from January 1970 through
 * December two years after the current year. The selected range lives in Compose state holding
 * CalendarUiState. Taps go through selectDate, which asks updateSelection for the new range,
 * stores it and returns both ends as java.util.Date.
 */
package ui.compose.saved.collections.rules.calendar

import android.content.res.Resources
import androidx.compose.runtime.mutableStateOf
import java.time.LocalDate
import java.time.Period
import java.time.YearMonth
import java.util.Date

class CalendarViewModel(private val resources: Resources) {

    val state = mutableStateOf(CalendarUiState())

    var months = listOf<Month>()
        private set
    private val startDate: LocalDate = LocalDate.of(1970, 1, 1)
    private val endDate: LocalDate = LocalDate.now().plusYears(2).withMonth(12).withDayOfMonth(31)
    private val period: Period = Period.between(startDate, endDate)

    init {
        buildMonths()
    }

    fun clearSelection() {
        state.value = state.value.copy(
            selectedStartDate = null,
            selectedEndDate = null
        )
    }

    fun buildMonths() {
        months = buildList {
            var month = YearMonth.from(startDate)
            // The end is 31 December of year Y+2, so the period is (Y+2−1970) years, 11 months and
            // 30 days. Adding one to its total months reaches that final December.
            repeat(period.toTotalMonths().toInt() + 1) {
                val weeksInMonth = weeksInMonth(month)
                add(Month(
                    yearMonth = month,
                    weeks = buildList {
                        repeat(weeksInMonth) { weekNumber ->
                            add(Week(
                                weekNumber,
                                month
                            ))
                        }
                    }
                ))
                month = month.plusMonths(1)
            }
        }.toList()
    }

    fun selectDate(newDate: LocalDate): Pair<Date?, Date?> {
        // A date whose local midnight is epoch millisecond 0 clears the selection and returns two
        // nulls. That is 1970-01-01 under a UTC system zone.
        if (newDate.toDate().time == 0L) {
            clearSelection()
            return Pair(null, null)
        }
        state.value = updateSelection(newDate)
        val startDate = state.value.selectedStartDate?.toDate()
        val endDate = state.value.selectedEndDate?.toDate()
        return Pair(startDate, endDate)
    }

    /** Returns the state after selecting [date]; a complete range is cleared and the selection starts over. */
    fun updateSelection(date: LocalDate): CalendarUiState {
        var value = state.value
        val start = value.selectedStartDate
        val end = value.selectedEndDate
        if (start == null && end == null) {
            value = value.withDates(date, null)
        } else if (start != null && end != null) {
            // A complete range is cleared in state first, so the recursive call takes the
            // both-null branch and starts a new range at date.
            state.value = value.copy(selectedStartDate = null, selectedEndDate = null)
            value = updateSelection(date)
        } else if (start == null) {
            if (date.isBefore(end)) {
                value = value.withDates(date, null)
            } else if (date.isAfter(end)) {
                value = value.withDates(end, date)
            }
        } else if (date.isBefore(start)) {
            // With only a start, an earlier date moves the start, a later one closes the range,
            // and the same date changes nothing. For example, start on the 10th, tap the 4th, then
            // the 12th, and the range is the 4th to the 12th.
            value = value.withDates(date, null)
        } else if (date.isAfter(start)) {
            value = value.withDates(start, date)
        }
        return value
    }

}
