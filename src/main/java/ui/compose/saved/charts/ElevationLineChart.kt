package ui.compose.saved.charts

import android.content.Context
import android.graphics.Canvas
import app.formatting.ChartValueFormatter
import ui.charts.HoverMarkerView
import jk.AxisTouchHighlighter
import jk.FilledLineRenderer
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointD
import ui.compose.saved.charts.marker.HoverType

/**
 * Custom implementation of LineChart, allows customization
 * of custom Y-axis renderer and touch gesture
 * to trigger markers on special dot - intersection points on charts
 * @property markers list of HoverMarkerView
 */
class ElevationLineChart(context: Context) : LineChart(context) {

    var markers: List<HoverMarkerView> = emptyList()

    override fun drawMarkers(canvas: Canvas) {

        // Markers are drawn only when at least one is attached, marker drawing is enabled and a
        // highlight exists.
        if (markers.isNotEmpty() && isDrawMarkersEnabled && valuesToHighlight()) {
            for (i in mIndicesToHighlight.indices) {
                val highlight: Highlight = mIndicesToHighlight[i]
                val set: ILineDataSet = mData.getDataSetByIndex(highlight.dataSetIndex) as ILineDataSet
                val entry: Entry? = mData.getEntryForHighlight(mIndicesToHighlight[i])

                val entryIndex: Int = set.getEntryIndex(entry)
                // Skips null entries and entries the x-animation has not reached yet. For example,
                // with 100 entries at phaseX 0.5, indices above 50 are skipped.
                if (entry == null || entryIndex > set.entryCount * mAnimator.phaseX) {
                    continue
                }

                for (marker in markers) {
                    // Each marker is refreshed with this entry before it is drawn, so it shows
                    // this highlight's values.
                    marker.refreshContent(entry, highlight)
                    if (marker.hoverType == HoverType.IntersectionDot) {
                        // Make sure intersection point marker is not drawn below x-axis
                        if (highlight.drawY > viewPortHandler.contentBottom()) {
                            // This return ends the whole pass, so later markers and highlights are
                            // not drawn in this frame either.
                            return
                        }
                    }
                    marker.draw(canvas, highlight.drawX, highlight.drawY)
                }
            }
        }
    }

    /**
     * Builds the highlight from the renderer's line path point
     * at the touched x position, falling back to the default
     * lookup when the custom renderer or highlighter is not set
     */
    override fun getHighlightByTouchPoint(x: Float, y: Float): Highlight {
        // If either the renderer or the highlighter is not the custom type, the default lookup
        // below is used.
        val lineRenderer = renderer as? FilledLineRenderer
        val highlighter = highlighter as? AxisTouchHighlighter
        if (lineRenderer != null && highlighter != null) {
            // Only the touch x is used. y comes from the line path, so the highlight snaps onto
            // the line.
            val point = lineRenderer.findPathPointAtX(x)
            val vals = highlighter.getValsForTouch(point.x, point.y)
            try {
                // The highlight always targets data set 0 on the left axis.
                return Highlight(
                    vals.x.toFloat(),
                    vals.y.toFloat(),
                    point.x,
                    point.y,
                    0,
                    YAxis.AxisDependency.LEFT
                )
            } finally {
                // vals comes from a pool and is recycled here. Its values are copied to floats
                // first, so it must not be kept past this block.
                MPPointD.recycleInstance(vals)
            }

        }
        return super.getHighlightByTouchPoint(x, y)
    }

    internal var longPress = false

    /**
     * Reports no drag offset while 'longPress' is set
     * @return always true when 'longPress'
     */
    override fun hasNoDragOffset(): Boolean {
        if (longPress) {
            return true
        }
        return super.hasNoDragOffset()
    }

    /**
     * Reports the chart as fully zoomed out while 'longPress' is set
     * @return always true when 'longPress'
     */
    override fun isFullyZoomedOut(): Boolean {
        if (longPress) {
            return true
        }
        return super.isFullyZoomedOut()
    }

    fun setCustomYAxisRenderer(elevationProfileChartFormatter: ChartValueFormatter) {
        // Uses the right axis transformer so the custom labels line up with the right axis values.
        rendererRightYAxis = ElevationAxisRenderer(
            elevationProfileChartFormatter, viewPortHandler,
            axisRight,
            mRightAxisTransformer
        )
    }
}
