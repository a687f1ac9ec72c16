package ui.compose.saved.charts.marker

/** What a chart's hover marker shows: the dot at the highlighted entry, or the value of one chart. */
enum class HoverType {
    IntersectionDot,
    Elevation,
    Pace,
    Speed
}
