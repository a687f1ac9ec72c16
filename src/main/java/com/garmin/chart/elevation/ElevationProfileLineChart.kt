package com.garmin.chart.elevation

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointD

internal class ElevationProfileLineChart(context: Context, attrs: AttributeSet) : LineChart(context, attrs) {

  var longPress = false
    internal set
  private var markers: List<ElevationMarkerView> = listOf()

  /**
   * Draws every marker at each highlighted entry.
   */
  override fun drawMarkers(canvas: Canvas) {
    // Nothing is drawn with no markers, marker drawing disabled, or no active highlights.
    if (markers.size == 0 || !isDrawMarkersEnabled || !valuesToHighlight()) {
      return
    }

    for (i: Int in mIndicesToHighlight.indices) {
      val highlight = mIndicesToHighlight[i]
      val set = mData.getDataSetByIndex(highlight.dataSetIndex) as ILineDataSet

      val e: Entry? = mData.getEntryForHighlight(mIndicesToHighlight[i])

      val entryIndex = set.getEntryIndex(e)

      // Skips a highlight with no entry, or one whose entry index lies past the share of entries
      // revealed by phaseX.
      if (e == null || entryIndex > set.entryCount * mAnimator.phaseX) {
        continue
      }

      for (marker in markers) {
        marker.refreshContent(e, highlight)

        // Markers are placed at the draw position that the renderer set, which is NaN for x past
        // the graph edges.
        marker.draw(canvas, highlight.drawX, highlight.drawY)
      }
    }
  }

  // The highlight follows the drawn line: the renderer finds the point on the line's path for the touched
  // x-coordinate and the highlight is built from that point.
  override fun getHighlightByTouchPoint(x: Float, y: Float): Highlight? {
    val highlighter = highlighter as? ElevationHighlighter
    val renderer = renderer as? ElevationLineChartRenderer

    // Falls back to the default lookup unless both the highlighter and the renderer are the
    // elevation types.
    return if (highlighter != null && renderer != null) {
      // First get the point on the path that matches the x-coordinate
      val pathPoint = renderer.findPointForX(x)
      // Then let the highlighter calculate the chart values for that point
      val pts = highlighter.getValsForTouch(pathPoint.x, pathPoint.y)
      // The finally block returns the pooled MPPointD even if building the Highlight throws. The
      // highlight always uses data set 0 and the left axis.
      try {
        // and create the highlight from them
        Highlight(
          pts.x.toFloat(),
          pts.y.toFloat(),
          pathPoint.x,
          pathPoint.y,
          0,
          YAxis.AxisDependency.LEFT
        )
      } finally {
        MPPointD.recycleInstance(pts)
      }
    } else {
      super.getHighlightByTouchPoint(x, y)
    }
  }

  fun setCustomYAxisRenderer(elevationProfileChartFormatter: ElevationScale) {
    val renderer = ElevationYAxisRenderer(
      elevationProfileChartFormatter,
      viewPortHandler,
      axisLeft,
      mLeftAxisTransformer
    )
    // Uses mLeftAxisTransformer so the tick positions follow the left axis scaling.
    rendererLeftYAxis = renderer
  }

  fun setMarkers(markers: List<ElevationMarkerView>) {
    this.markers = markers
  }

  // While a long press is active, the chart reports no drag offset and being fully zoomed out.
  override fun hasNoDragOffset(): Boolean {
    return if (longPress) true else super.hasNoDragOffset()
  }

  override fun isFullyZoomedOut(): Boolean {
    return if (longPress) true else super.isFullyZoomedOut()
  }
}
