package com.garmin.chart.elevation

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.abs

internal class ElevationYAxisRenderer(
  val elevationProfileChartFormatter: ElevationScale,
  viewPortHandler: ViewPortHandler,
  yAxis: YAxis,
  trans: Transformer,
) : YAxisRenderer(viewPortHandler, yAxis, trans) {

  override fun computeAxisValues(min: Float, max: Float) {
    val range = Math.abs(max - min)

    // A NaN or infinite range leaves the axis with no entries and no labels.
    if (range.isNaN() || range.isInfinite()) {
      mAxis.mEntries = FloatArray(0)
      mAxis.mEntryCount = 0
      return
    }

    // Conversion factor between chart values and displayed units
    val conversionFactor = elevationProfileChartFormatter.getRange()

    // We scale the data range according to our maximum number of ticks
    val preferredTicksCount = 4
    val subDivisionSize = ChartScale.getSubdivisionCount(abs(min))
    // The min is floored and the max ceiled, so the rounded axis always covers the data.
    val scaledMin = ChartScale.floorToMultiple(min * conversionFactor, subDivisionSize)
    val subDivisionSizeMax = ChartScale.getSubdivisionCount(abs(max))
    val scaledMax = ChartScale.ceilToMultiple(max * conversionFactor, subDivisionSizeMax)
    val scaledRange = Math.abs(scaledMax - scaledMin)
    val step = ChartScale.computeNiceStep(scaledRange, preferredTicksCount)

    // Now re-calculate all the axis properties
    mAxis.apply {
      mEntries = FloatArray(preferredTicksCount)
      mEntryCount = preferredTicksCount
      // But then we apply the conversion factor to normalize the step to scale
      val normalizedMin = scaledMin / conversionFactor
      val normalizedMax = scaledMax / conversionFactor

      val normalizedStep = step / conversionFactor
      val entries = mEntries
      var i = 1
      var pos = normalizedMin
      do {
        entries[i - 1] = pos
        pos += normalizedStep
        i++
      } while (pos < normalizedMax)

      // Make sure that if our max isn't represented by an axis level it still gets added.
      entries[Math.min(i, preferredTicksCount) - 1] = normalizedMax
      mEntryCount = Math.min(i, preferredTicksCount)
      // Axis bounds in unscaled values
      mAxisMinimum = normalizedMin
      mAxisMaximum = normalizedMax

      mAxisRange = Math.abs(normalizedMax - normalizedMin)
    }
  }
}
