package com.garmin.chart.elevation

/**
 * The part of the elevation profile chart on screen, as the distances of its first and last entries.
 */
data class VisibleRange(
    val entryDistance: Float,
    val endEntryDistance: Float,
)
