package com.garmin.chart.elevation

/**
 * A point picked on the elevation profile chart: the distance of the chart entry next to it, and
 * the distance and elevation of the highlight itself.
 */
data class ElevationProfileSelectedValue(
    val entryDistance: Float,
    val highlightDistance: Float,
    val highlightElevation: Float,
)
