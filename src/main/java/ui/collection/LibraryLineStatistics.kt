/*
 * Summary of a library line as computeStatistics builds it; startDate may be null.
 */
package ui.collection

import java.util.Date
import rf.Distance
import rf.Duration

data class LibraryLineStatistics(
    val length: Distance,
    val duration: Duration,
    val pointCount: Int,
    val startDate: Date?,
)
