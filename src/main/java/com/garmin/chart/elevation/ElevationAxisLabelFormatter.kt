package com.garmin.chart.elevation

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Formats axis labels with [ElevationScale.formatLabel], telling it whether the value is the last axis entry.
 */
internal class ElevationAxisLabelFormatter(val elevationProfileChartFormatter: ElevationScale) : ValueFormatter() {
  override fun getAxisLabel(value: Float, base: AxisBase?): String {
    // Without a last axis entry there is no label
    val lastValue = base?.mEntries?.getOrNull(base.mEntryCount - 1) ?: return ""

    // Uses exact float equality, so only a value equal to the last axis entry is marked as last.
    return elevationProfileChartFormatter.formatLabel(value, value == lastValue)
  }
}
