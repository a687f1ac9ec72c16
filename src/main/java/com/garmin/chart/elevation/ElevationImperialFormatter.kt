package com.garmin.chart.elevation

import android.content.Context

/**
 * Formats elevation labels with [ElevationScale.formatValue].
 *
 * @property elevationProfileChartFormatter formatter used for displaying labels
 */
class ElevationImperialFormatter(val elevationProfileChartFormatter: ElevationScale) : ElevationLabelFormatter {

  override fun formatLabel(context: Context, value: Float): String {
    // Passes false, so a single elevation label is never treated as the last axis entry.
    return elevationProfileChartFormatter.formatValue(value, false)
  }
}
