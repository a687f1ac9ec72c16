/*
 * One week row, numbered from zero within yearMonth by buildMonths.
 */
package ui.compose.saved.collections.rules.calendar

import java.time.YearMonth

data class Week(val number: Int, val yearMonth: YearMonth)
