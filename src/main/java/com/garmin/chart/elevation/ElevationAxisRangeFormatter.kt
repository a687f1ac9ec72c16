package com.garmin.chart.elevation

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Formats axis labels with [ElevationScale.formatValue], telling it whether the value is the last axis entry.
 */
internal class ElevationAxisRangeFormatter(val elevationProfileChartFormatter: ElevationScale) : ValueFormatter() {
  override fun getAxisLabel(value: Float, base: AxisBase?): String {
    // Returns an empty label when the axis is null or has no entries, since there is no last entry
    // to compare against.
    val lastValue = base?.mEntries?.getOrNull(base.mEntryCount - 1) ?: return ""

    return elevationProfileChartFormatter.formatValue(value, value == lastValue)
  }
}
