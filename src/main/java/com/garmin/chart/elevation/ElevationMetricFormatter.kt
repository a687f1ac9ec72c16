package com.garmin.chart.elevation

import android.content.Context

/**
 * Formats elevation labels with [ElevationScale.formatLabel].
 *
 * @property elevationProfileChartFormatter formatter used for displaying labels
 */
class ElevationMetricFormatter(val elevationProfileChartFormatter: ElevationScale) : ElevationLabelFormatter {

  override fun formatLabel(context: Context, value: Float): String {
    // Passes false, so a single elevation label is never treated as the last axis entry.
    return elevationProfileChartFormatter.formatLabel(value, false)
  }
}
