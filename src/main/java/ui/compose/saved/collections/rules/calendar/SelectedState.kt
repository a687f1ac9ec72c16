package ui.compose.saved.collections.rules.calendar

/** How a calendar day shows against the selected date range (see CalendarUiState.stateOf). */
enum class SelectedState {
    START,
    END,
    MIDDLE,
    UNSELECTED,
    SINGLE_DATE
}
