/*
 * Pairs one calendar month with its week rows, built by buildMonths.
 */
package ui.compose.saved.collections.rules.calendar

import java.time.YearMonth

data class Month(
    val yearMonth: YearMonth,
    val weeks: List<Week>
)
