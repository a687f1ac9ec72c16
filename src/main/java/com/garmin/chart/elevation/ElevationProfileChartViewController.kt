package com.garmin.chart.elevation

import android.annotation.SuppressLint
import android.content.Context
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * Drives an elevation profile chart: draws the accepted [chartPoints] on [updateModel], reports the
 * point the user picks on the line ([getLineRelay]) and the part of the profile on screen
 * ([getVisibleRangeRelay]).
 */
@SuppressLint("ClickableViewAccessibility")
internal class ElevationProfileChartViewController(
    context: Context,
    scale: ElevationScale,
    private val chart: ElevationProfileLineChart,
) {
    /** The profile's points, by distance along the line; [updateModel] draws the latest. */
    internal val chartPoints: BehaviorRelay<List<ChartPointModel>> = BehaviorRelay.createDefault(emptyList())

    private val lineRelay = PublishRelay.create<ElevationProfileSelectedValue>()
    private val visibleRangeRelay = PublishRelay.create<VisibleRange>()
    private var selectionEnabled = true
    private var viewportCenter = 0f

    init {
        chart.setHighlighter(ElevationHighlighter(chart))
        chart.setCustomYAxisRenderer(scale)
        chart.setOnTouchListener { _, event ->
            val handled = chart.onTouchEvent(event)
            if (selectionEnabled) chart.highlighted?.firstOrNull()?.let(::select)
            handled
        }
    }

    /** Whether pressing the chart picks a point on the line. */
    fun setLongPress(enabled: Boolean) {
        selectionEnabled = enabled
        if (!enabled) chart.highlightValue(null)
    }

    /** The distance the chart's window is centred on; the whole profile fits the window. */
    fun setViewportCenter(distance: Float) {
        viewportCenter = distance
    }

    fun updateModel() {
        val points = chartPoints.value.orEmpty()
        chart.setData(LineData(LineDataSet(points.map { Entry(it.currentDistance, it.currentElevation) }, "")))
        chart.notifyDataSetChanged()
        chart.highlightValue(null)
        if (points.isNotEmpty()) {
            visibleRangeRelay.accept(VisibleRange(points.first().currentDistance, points.last().currentDistance))
        }
    }

    fun getLineRelay(): Observable<ElevationProfileSelectedValue> = lineRelay.hide()

    fun getVisibleRangeRelay(): Observable<VisibleRange> = visibleRangeRelay.hide()

    private fun select(highlight: Highlight) {
        val entry = chart.data?.getDataSetByIndex(highlight.dataSetIndex)?.getEntryForXValue(highlight.x, highlight.y) ?: return
        lineRelay.accept(ElevationProfileSelectedValue(entry.x, highlight.x, highlight.y))
    }
}
