package com.garmin.chart.elevation

import android.content.Context

/**
 * Formats the elevation shown for one chart value.
 */
interface ElevationLabelFormatter {

    fun formatLabel(context: Context, value: Float): String
}
