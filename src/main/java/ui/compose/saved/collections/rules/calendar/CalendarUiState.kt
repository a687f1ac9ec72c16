package ui.compose.saved.collections.rules.calendar

import java.time.LocalDate

data class CalendarUiState(
    val selectedStartDate: LocalDate? = null,
    val selectedEndDate: LocalDate? = null
) {

    /** Returns a copy with the given dates. Keeps the current end date if [end] is null. */
    fun withDates(start: LocalDate?, end: LocalDate?): CalendarUiState {
        // A null end can never clear the end date; use copy for that.
        return if (end == null) {
            copy(selectedStartDate = start)
        } else {
            copy(selectedStartDate = start, selectedEndDate = end)
        }
    }

    /**
     * Returns a SelectedState for this date.
     */
    fun stateOf(date: LocalDate): SelectedState {
        val start = selectedStartDate
        val end = selectedEndDate
        return when (date) {
            // Matches use equals, and start is tested first, so a date equal to both bounds
            // reports START.
            start -> {
                SelectedState.START
            }
            end -> {
                SelectedState.END
            }
            else -> {
                if (start != null && end != null) {
                    // Both bounds are exclusive here.
                    if (date.isBefore(end) && date.isAfter(start)) {
                        SelectedState.MIDDLE
                    } else {
                        SelectedState.UNSELECTED
                    }
                } else {
                    // With either bound missing, every other date reports SINGLE_DATE.
                    SelectedState.SINGLE_DATE
                }
            }
        }
    }

    /**
     * Returns true if [selectedEndDate] is null.
     */
    fun hasNoEndDate(): Boolean {
        return selectedEndDate == null
    }

}
