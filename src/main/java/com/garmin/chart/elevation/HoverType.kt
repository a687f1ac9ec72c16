package com.garmin.chart.elevation

/** What a marker of the elevation chart shows: the distance along the top or the elevation beside the chart. */
enum class HoverType {
    Distance,
    Elevation
}
