/*
 * Checks how CalendarUiState classifies days against a chosen start and end date, and how
 * withDates treats a missing end.
 */
package ui.compose.saved.collections.rules.calendar

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class CalendarUiStateTest {

    @Test
    fun daysShowAgainstTheSelectedRange() {
        val start = LocalDate.of(2024, 5, 10)
        val end = LocalDate.of(2024, 5, 20)
        // With a range of 10 to 20 May, the 15th is MIDDLE and the 21st, one day past the end, is
        // UNSELECTED.
        val range = CalendarUiState().withDates(start, end)
        assertEquals(SelectedState.START, range.stateOf(start))
        assertEquals(SelectedState.END, range.stateOf(end))
        assertEquals(SelectedState.MIDDLE, range.stateOf(LocalDate.of(2024, 5, 15)))
        assertEquals(SelectedState.UNSELECTED, range.stateOf(LocalDate.of(2024, 5, 21)))

        // A null end keeps the chosen end date; only a start picks a single day.
        assertEquals(end, range.withDates(start, null).selectedEndDate)
        val single = CalendarUiState(selectedStartDate = start)
        assertEquals(true, single.hasNoEndDate())
        // With no end date, the 11th, a day other than the start, reads SINGLE_DATE rather than
        // UNSELECTED.
        assertEquals(SelectedState.SINGLE_DATE, single.stateOf(LocalDate.of(2024, 5, 11)))
    }
}
