package com.garmin.chart.elevation

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.highlight.ChartHighlighter
import com.github.mikephil.charting.utils.MPPointD

/**
 * Highlighter that lets the chart translate a screen point to chart values.
 */
internal class ElevationHighlighter(chart: LineChart) : ChartHighlighter<LineChart>(chart) {
  /**
   * Public so that the chart can map a point on the line's path to chart values.
   */
  public override fun getValsForTouch(x: Float, y: Float): MPPointD {
    // Only the visibility changes, so values match those the base highlighter computes for
    // touches.
    return super.getValsForTouch(x, y)
  }
}
