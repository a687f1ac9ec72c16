/*
 * Draws line chart datasets with custom highlight handling, and fills the area under a line in
 * runs of the fill color carried by `ElevationEntryData` entries. `drawLinear` draws the fill
 * first and then the line on top. It also keeps the drawn line path in pixel coordinates in
 * `linePath`, which `findPathPointAtX` later samples to find the screen point nearest a given x.
 * `drawLinearFill` splits the visible entries into chunks and color runs, and hands each run to
 * `generateFilledPath` to build a closed shape.
 */
package jk

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.Transformer
import kotlin.math.abs
import ui.compose.saved.charts.ElevationEntryData

class FilledLineRenderer(val chart: LineChart) : LineChartRenderer(
    chart, chart.animator, chart.viewPortHandler
) {

    data class PathCoordinate(var x: Float, var y: Float)

    /**
     * Holds the pixel-space path from the most recent `drawLinear` call; it stays empty until a
     * draw has happened.
     */
    var linePath: Path = Path()

    companion object

    /**
     * Samples the drawn line path for a point whose x lies within 5px of [x].
     */
    fun findPathPointAtX(x: Float): PathCoordinate {
        val startPoint = chart.viewPortHandler.contentLeft()
        val endPoint = chart.viewPortHandler.contentRight()

        // Walks along the path by distance. With a length of 500, `markerDelta` is 100 and the
        // step `iterations` is 5, so up to 100 samples are taken at distances 0, 5, …, 495.
        val ma = PathMeasure(linePath, false)
        val pathLength = ma.length
        val markerDelta = pathLength / 5
        val iterations = pathLength / markerDelta
        val coordValues = floatArrayOf(0f, 0f)
        var foundPoint = 0f
        var iter = 0
        ma.getPosTan(foundPoint, coordValues, null)
        while (foundPoint < pathLength && iter < markerDelta) {
            ma.getPosTan(foundPoint, coordValues, null)
            val error = abs(coordValues[0] - x)
            if (error <= 5f) {
                return PathCoordinate(coordValues[0], coordValues[1])
            }
            iter++
            foundPoint += iterations
        }

        // If no sample matched, a touch past the right edge keeps the position at the last sampled
        // distance, and a touch left of the content snaps to the path start. Otherwise the last
        // sampled point is returned.
        if (x > endPoint) {
            ma.getPosTan(foundPoint, coordValues, null)
        }
        if (x < startPoint) {
            ma.getPosTan(0f, coordValues, null)
        }

        return PathCoordinate(coordValues[0], coordValues[1])
    }

    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>?) {
        if (indices == null) {
            return
        }
        val startPoint = chart.viewPortHandler.contentLeft()
        val endPoint = chart.viewPortHandler.contentRight()
        for (high in indices) {
            val set = mChart.lineData.getDataSetByIndex(high.dataSetIndex)
            if (set == null || !set.isHighlightEnabled) continue
            val x = high.x
            val y = high.y
            // Skips highlights that lie past the animated x range or have no y value during the
            // animation.
            if (x > mChart.xChartMax * mAnimator.phaseX) continue
            val scaledY = y * mAnimator.phaseY
            if (scaledY.isNaN()) continue
            val pix = floatArrayOf(x, scaledY)
            mChart
                .getTransformer(set.axisDependency)
                .pointValuesToPixel(pix)
            val xCoord = pix[0]
            // Stores the draw position but marks x as NaN when it falls outside the content area.
            // The highlight lines below are still drawn at the raw pixel position.
            high.setDraw(if (xCoord < startPoint || xCoord > endPoint) Float.NaN else xCoord, pix[1])

            // draw the lines
            drawHighlightLines(c, pix[0], pix[1], set)
        }
    }

    /**
     * Draws a linear dataset.
     */
    public override fun drawLinear(c: Canvas, dataSet: ILineDataSet) {
        val entryCount = dataSet.entryCount
        val isDashedLine = dataSet.isDashedLineEnabled
        val trans = mChart.getTransformer(dataSet.axisDependency)
        val phaseY = mAnimator.phaseY
        mRenderPaint.style = Paint.Style.STROKE
        val canvas: Canvas
        // Dashed lines are drawn onto the renderer's bitmap canvas, while the fill always goes to
        // `c`.
        if (isDashedLine) {
            canvas = mBitmapCanvas!!
        } else {
            canvas = c
        }
        // Computes the visible entry window (`min` and `range`) for this dataset; the loop below
        // includes both ends.
        mXBounds[mChart] = dataSet
        val drawFilledLine = dataSet.isDrawFilledEnabled
        // The fill is drawn before the line so the line stays on top.
        if (drawFilledLine && entryCount > 0) {
            drawLinearFill(c, dataSet, trans, mXBounds)
        }
        linePath.reset()
        if (mXBounds.range >= 1) {
            var prev = dataSet.getEntryForIndex(mXBounds.min)
            linePath.moveTo(prev.x, prev.y * phaseY)
            for (j in mXBounds.min..mXBounds.range + mXBounds.min) {
                val cur = dataSet.getEntryForIndex(j)
                linePath.lineTo(cur.x, cur.y * phaseY)
            }
        }
        mRenderPaint.color = dataSet.color
        // Converts `linePath` to pixels in place, which is the form `findPathPointAtX` expects.
        trans.pathValueToPixel(linePath)
        canvas.drawPath(linePath, mRenderPaint)
        // Clears any path effect left on the shared paint.
        mRenderPaint.pathEffect = null
    }

    override fun drawLinearFill(
        c: Canvas,
        dataSet: ILineDataSet,
        trans: Transformer,
        bounds: BarLineScatterCandleBubbleRenderer.XBounds,
    ) {
        val gradeDataMap = mutableListOf<ElevationEntryData>()
        (0 until dataSet.getEntryCount()).forEach { entryIndex ->
            val currentEntry = dataSet.getEntryForIndex(entryIndex)
            val data = (currentEntry.data as? ElevationEntryData)
            data?.let {
                gradeDataMap.add(it)
            }
        }

        // With no `ElevationEntryData` on any entry, the library's default single-color fill is
        // used.
        if (gradeDataMap.isEmpty()) {
            super.drawLinearFill(c, dataSet, trans, bounds)
            return
        }

        val filled = mGenerateFilledPathBuffer
        val startingIndex = bounds.min
        val endingIndex = bounds.range + bounds.min
        var indexInterval = 128
        var iterations = 0

        // Fill in chunks of 128 entries, one path per run of equal fill color
        do {
            // With a min of 0 and a range of 300, the chunks are 0–128, 128–256 and 256–300. The
            // next start, 384, exceeds the clamped end of 300, so the outer loop stops.
            val currentStartIndex = iterations * indexInterval + startingIndex
            var currentEndIndex = currentStartIndex + indexInterval
            currentEndIndex = if (currentEndIndex > endingIndex) endingIndex else currentEndIndex
            if (currentStartIndex < currentEndIndex) {
                var tempIndex = currentStartIndex + 1
                do {
                    // Each run starts one entry before `tempIndex`, so neighbouring runs share an
                    // edge entry and leave no gap. For the colors A A B, the runs are 0–1 filled A
                    // and 1–2 filled B; each run uses the color of its last entry.
                    var diffIndex = tempIndex - 1
                    while (tempIndex < currentEndIndex && gradeDataMap[tempIndex + 1].fillColor == gradeDataMap[tempIndex].fillColor) {
                        tempIndex += 1
                    }

                    generateFilledPath(dataSet, diffIndex, tempIndex, filled)

                    trans.pathValueToPixel(filled)
                    val fillColor: Int = gradeDataMap[tempIndex].fillColor
                    drawFilledPath(c, filled, fillColor, dataSet.fillAlpha)

                    tempIndex += 1
                } while (tempIndex <= currentEndIndex)
            }
            iterations++
        } while (currentStartIndex <= currentEndIndex)
    }

    /**
     * Builds the closed fill path for the entries from [startIndex] to [endIndex].
     */
    fun generateFilledPath(set: ILineDataSet, startIndex: Int, endIndex: Int, outputPath: Path) {
        // Builds the path in data coordinates; the caller converts it to pixels. It rises from the
        // fill baseline to the first entry, traces each entry, and drops back to the baseline.
        val fillMin = set.fillFormatter.getFillLinePosition(set, mChart)
        val phaseY = mAnimator.phaseY
        val isDrawSteppedEnabled = set.mode === LineDataSet.Mode.STEPPED
        val filled = outputPath
        filled.reset()
        var entry: Entry? = set.getEntryForIndex(startIndex)
        filled.moveTo(entry!!.x, fillMin)
        filled.lineTo(entry.x, entry.y * phaseY)

        var currentEntry: Entry? = null
        ((startIndex + 1)..endIndex).forEach { x ->
            currentEntry = set.getEntryForIndex(x)
            // In stepped mode, each step first goes horizontally at the previous entry's height,
            // then vertically.
            if (isDrawSteppedEnabled) {
                filled.lineTo(currentEntry!!.x, entry!!.y * phaseY)
            }
            filled.lineTo(currentEntry!!.x, currentEntry!!.y * phaseY)
            entry = currentEntry
        }

        // close up
        if (currentEntry != null) {
            filled.lineTo(currentEntry!!.x, fillMin)
        }
        filled.close()
    }
}
