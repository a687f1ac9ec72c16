package com.garmin.chart.elevation

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Style.FILL
import android.graphics.Paint.Style.STROKE
import android.graphics.Path
import android.graphics.PathMeasure
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

internal class ElevationLineChartRenderer(
  chart: LineChart,
  val mode: LineDataSet.Mode,
) : LineChartRenderer(chart, chart.animator, chart.viewPortHandler) {

  // Top edge of the chart
  var topY = 0f

  // The left edge of the chart
  var leftBound = 0f

  // The right edge of the chart
  var rightBound = 0f

  // The path that we use to trace the line in the chart
  private var linePath = Path()

  /**
   * A point on a chart path, in pixels.
   */
  inner class PathPoint(var x: Float, var y: Float)

  /**
   * Find the point on the graph that represents the x-coordinate for the highlight.
   */
  fun findPointForX(x: Float): PathPoint {
    // Linear mode searches linePath, which drawLinear fills. The bezier modes search cubicPath,
    // which the base renderer keeps. Any other mode returns y = 0 at the given x.
    return when (mode) {
      LineDataSet.Mode.LINEAR -> findPointOnPath(x, linePath)
      LineDataSet.Mode.HORIZONTAL_BEZIER,
      LineDataSet.Mode.CUBIC_BEZIER,
      -> findPointOnPath(x, cubicPath)
      else -> PathPoint(x, 0f)
    }
  }

  // Walks the path in steps of about 5 px until a point lies within 5 px of x
  private fun findPointOnPath(x: Float, path: Path): PathPoint {
    val pathMeasure = PathMeasure(path, false)
    val pathLength = pathMeasure.length
    // A 500 px path gives 100 probes spaced 5 px apart. For an empty path, pointCount is 0, so the
    // loop below never runs.
    val pointCount = pathLength / 5
    val incrementLen = pathLength / pointCount
    val points = FloatArray(2)

    var pathOffset = 0f
    // Seeds points with the path start, so the fallback below has a position even when the loop is
    // skipped.
    pathMeasure.getPosTan(pathOffset, points, null)

    var pointIndex = 0
    while (pathOffset < pathLength && pointIndex < pointCount) {
      pathMeasure.getPosTan(pathOffset, points, null)
      if (abs(x - points[0]) <= 5f) {
        return PathPoint(points[0], points[1])
      }

      pointIndex++
      pathOffset += incrementLen
    }

    // If no probe lands within 5 px, an x past the right edge takes the position at the last
    // offset reached. PathMeasure clamps that offset to the path end. An x left of the left edge
    // takes the path start. Any other x keeps the last probed point.
    if (x > rightBound) {
      pathMeasure.getPosTan(pathOffset, points, null)
    }
    if (x < leftBound) {
      pathMeasure.getPosTan(0f, points, null)
    }

    return PathPoint(points[0], points[1])
  }

  /**
   * Our Paint objects for drawing the cursor
   */
  private val cursorInnerPaint: Paint by lazy {
    Paint().apply {
      this.color = Color.WHITE
      style = FILL
    }
  }

  /**
   * The dp sizes are converted to pixels once, when the renderer is built.
   */
  private val cursorInnerRadius = Utils.convertDpToPixel(6f)
  private val cursorOuterRadius = Utils.convertDpToPixel(16f)
  private val cursorStrokeWidth = Utils.convertDpToPixel(4f)

  private val cursorOuterPaint: Paint by lazy {
    Paint().apply {
      this.strokeWidth = cursorStrokeWidth
      style = STROKE
    }
  }

  /**
   * An alpha of 102 out of 255 gives the outer ring about 40% opacity.
   */
  private val cursorOuterAlpha = 102.0.roundToInt()

  private val highlightPath = Path()

  /**
   * For rendering the data point highlights we need to override this method to provide our
   * highlight cursor, instead of the typical line.
   */
  override fun drawHighlightLines(
    canvas: Canvas?,
    x: Float,
    y: Float,
    set: ILineScatterCandleRadarDataSet?,
  ) {
    if (canvas != null && set != null) {
      // Reset any previous clip state
      canvas.restore()
      canvas.save()
      // Limit the scope of the highlight to the chart's graph area
      val clipRestoreCount = canvas.clipBounds
      // Clips only horizontally, to the graph edges. The full vertical extent of the current clip
      // is kept.
      canvas.clipRect(
        leftBound,
        clipRestoreCount.top.toFloat(),
        rightBound,
        clipRestoreCount.bottom.toFloat()
      )

      // Nothing is drawn for a cursor left of the chart. The horizontal line stops at rightBound,
      // and the vertical line is drawn only while x is inside the edges.
      if (x >= leftBound) {
        // draw the horizontal highlight line. It spans from the left edge of the chart to the cursor x-coordinate
        mHighlightPaint.color = set.highLightColor
        mHighlightPaint.strokeWidth = set.highlightLineWidth
        highlightPath.reset()
        highlightPath.moveTo(leftBound, y)
        highlightPath.lineTo(min(x, rightBound), y)
        canvas.drawPath(highlightPath, mHighlightPaint)

        // draw the vertical highlight line. It spans from the top of the chart to the cursor y-coordinate
        if (x <= rightBound) {
          highlightPath.reset()
          highlightPath.moveTo(x, topY)
          highlightPath.lineTo(x, y)
          canvas.drawPath(highlightPath, mHighlightPaint)
        }
      }

      // draw the inner portion of the cursor
      canvas.drawCircle(x, y, cursorInnerRadius, cursorInnerPaint)

      // draw the outer portion of the cursor
      cursorOuterPaint.apply {
        color = set.color
        alpha = 255
      }
      // A fully opaque ring is drawn at the inner radius first. The same colour is then drawn at
      // reduced alpha at the outer radius.
      canvas.drawCircle(x, y, cursorInnerRadius, cursorOuterPaint)
      cursorOuterPaint.alpha = cursorOuterAlpha
      canvas.drawCircle(x, y, cursorOuterRadius, cursorOuterPaint)
    }
  }

  /**
   * Highlights whose pixel x-coordinate lies outside the chart's left or right edge get a NaN draw
   * x-coordinate; the cursor itself is still drawn at the pixel position.
   */
  override fun drawHighlighted(c: Canvas, highlights: Array<Highlight>?) {
    highlights ?: return

    for (highlight in highlights) {
      val set = mChart.lineData.getDataSetByIndex(highlight.dataSetIndex)

      if (set == null || !set.isHighlightEnabled) {
        continue
      }

      val xIndex = highlight.x
      // Skips highlights past the x range that the animation has revealed. For example, with
      // phaseX 0.5 and xChartMax 100, x above 50 is hidden.
      if (xIndex > mChart.xChartMax * mAnimator.phaseX) {
        continue
      }

      val yVal = highlight.y * mAnimator.phaseY

      if (yVal.isNaN()) {
        continue
      }

      val pts = floatArrayOf(xIndex, yVal)
      mChart.getTransformer(set.axisDependency).pointValuesToPixel(pts)
      // An off-edge highlight gets a NaN draw x. The cursor still receives pts[0] and is drawn,
      // clipped to the graph area.
      val xPixel = if (pts[0] < leftBound || pts[0] > rightBound) {
        Float.NaN
      } else {
        pts[0]
      }
      highlight.setDraw(xPixel, pts[1])

      // draw the lines
      drawHighlightLines(c, pts[0], pts[1], set)
    }
  }

  /**
   * Draws the line of a data set whose mode is LineDataSet.Mode.LINEAR, keeping the traced path
   * in [linePath].
   */
  @Suppress("NestedBlockDepth")
  override fun drawLinear(
    c: Canvas,
    dataSet: ILineDataSet,
  ) {
    val entryCount: Int = dataSet.entryCount
    val trans: Transformer = mChart.getTransformer(dataSet.axisDependency)
    val phaseY: Float = mAnimator.phaseY

    mRenderPaint.style = Paint.Style.STROKE

    // Dashed lines are drawn onto the bitmap canvas
    val canvas: Canvas
    if (dataSet.isDashedLineEnabled) {
      canvas = mBitmapCanvas
    } else {
      canvas = c
    }
    mXBounds.set(mChart, dataSet)

    // if the entryCount is > 0, and the fill is supposed to be drawn, then do that
    if (dataSet.isDrawFilledEnabled && entryCount > 0) {
      // The fill goes to c, even when dashed lines are routed to the bitmap canvas.
      drawLinearFill(c, dataSet, trans, mXBounds)
    }

    // Reset for every data set, so findPointForX searches the line that was drawn last.
    linePath.reset()

    // A range of at least 1 means two or more entries, which is enough to form a segment.
    if (mXBounds.range >= 1) {
      var entry: Entry = dataSet.getEntryForIndex(mXBounds.min)

      linePath.moveTo(entry.x, entry.y * phaseY)

      for (j in mXBounds.min..mXBounds.min + mXBounds.range) {
        entry = dataSet.getEntryForIndex(j)
        linePath.lineTo(entry.x, (entry.y) * phaseY)
      }
    }

    mRenderPaint.color = dataSet.color

    // The path is built in chart values and converted to pixels in place. findPointOnPath
    // therefore works in pixels.
    trans.pathValueToPixel(linePath)
    canvas.drawPath(linePath, mRenderPaint)

    mRenderPaint.pathEffect = null
  }
}
