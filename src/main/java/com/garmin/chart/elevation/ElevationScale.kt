package com.garmin.chart.elevation

/**
 * Formats the values of an elevation profile chart: distances along the path ([formatLabel]) and
 * elevations ([formatValue]), each with or without its unit.
 */
interface ElevationScale {

    /** One meter expressed in the current elevation unit. */
    fun getRange(): Float

    fun formatLabel(value: Float, withLabel: Boolean): String

    fun formatValue(value: Float, withLabel: Boolean): String
}
