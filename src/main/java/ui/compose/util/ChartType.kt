package ui.compose.util

import com.garmin.android.apps.explore.R

/**
 * The charts of a saved activity. [titleRes] is the chart's title; for the types that have a unit
 * label (see getChartLabelResource) it takes that label as its argument.
 */
enum class ChartType(val titleRes: Int) {
    ELEVATION(R.string.chart_title_elevation),
    PACE(R.string.chart_title_pace),
    SPEED(R.string.chart_title_speed),
    HEART_RATE(R.string.chart_title_heart_rate),
    HR_ZONES(R.string.chart_title_hr_zones)
}
