package app.chart

/**
 * Both totals sum only positive differences, so neither is ever negative.
 */
data class ElevationStats(
    val totalAscent: Float = 0f,
    val totalDescent: Float = 0f
)
