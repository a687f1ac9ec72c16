/*
 * Shows a saved activity's elevation, pace or speed series as a line chart inside Compose. The
 * factory builds the ElevationLineChart once, wiring listeners, two hover markers, the touch
 * highlighter and, for elevation only, the custom y-axis renderer, then hands the chart to
 * initializeChartView. Each update builds a styled data set from the entries and sets the minimum
 * visible x range. It also derives the average and maximum y values, which configureLineChart uses
 * to apply the matching style before the chart is redrawn.
 */
package ui.compose.saved.charts

import android.content.Context
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.chart.GradientEntries
import jk.AxisTouchHighlighter
import app.formatting.ChartValueFormatter
import com.garmin.android.apps.explore.R
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import ui.charts.HoverMarkerView
import ui.compose.saved.activities.ChartDetailsViewModel
import ui.compose.saved.activities.XAxisOption
import ui.compose.saved.charts.marker.HoverType
import ui.compose.util.ChartType

/**
 * An empty values list or an unsupported chartType leaves the chart with null data, so it shows
 * the no-data message.
 */
@Composable
fun LineChart(
    modifier: Modifier = Modifier,
    values: List<Entry>,
    chartType: ChartType,
    chartValueFormatter: ChartValueFormatter,
    isTouchEnabled: Boolean = false,
    isScaleYEnabled: Boolean = false,
    minimumSpacing: Float = 1f,
    isDoubleTapToZoomEnabled: Boolean = false,
    chartGestureListener: ChartDetailsViewModel.ChartGestureListener? = null,
    chartValueSelectedListener: ChartDetailsViewModel.ChartValueSelectedListener? = null,
    initializeChartView: (Pair<ChartType, ElevationLineChart>) -> Unit = {},
    xAxisOption: XAxisOption = XAxisOption.Time
) {
    // The composition's context is used for styling in update, while the factory uses the context
    // AndroidView passes in.
    val context = LocalContext.current

    AndroidView(
        modifier = modifier.fillMaxHeight(),
        factory = { ctx ->
            val hoverType = when (chartType) {
                ChartType.ELEVATION -> HoverType.Elevation
                ChartType.PACE -> HoverType.Pace
                ChartType.SPEED -> HoverType.Speed
                else -> null
            }

            ElevationLineChart(ctx).apply {
                setOnChartGestureListener(chartGestureListener)
                setOnChartValueSelectedListener(chartValueSelectedListener)

                // Both markers are drawn at a highlighted entry: a dot at the intersection and a
                // value label formatted by chartValueFormatter.
                val markerViews = arrayOf(
                    HoverMarkerView(
                        ctx,
                        R.layout.hover_marker_view_dot,
                        chartValueFormatter,
                        HoverType.IntersectionDot,
                    ),
                    HoverMarkerView(
                        ctx,
                        R.layout.hover_marker_value_view,
                        chartValueFormatter,
                        hoverType
                    )
                )
                markers = markerViews.toList()

                // Pace highlighting follows the right axis because stylePaceSet binds the pace
                // data to it; other types use the left axis, the data sets' default.
                setHighlighter(
                    AxisTouchHighlighter(
                        this,
                        if (chartType == ChartType.PACE)
                            YAxis.AxisDependency.RIGHT else YAxis.AxisDependency.LEFT
                    )
                )

                if (chartType == ChartType.ELEVATION) {
                    setCustomYAxisRenderer(chartValueFormatter)
                }

                initializeChartView(chartType to this)
            }
        },
        update = { lineChart ->
            val maxXValue = values.maxByOrNull { it.x }?.x ?: 0f

            val dataSets = createDataSets(values, chartType, context)

            val primaryValues = values.map { it.y }

            lineChart.data = dataSets?.let { LineData(it) }

            if (dataSets != null) {
                // The minimum visible x range is the GradientEntries offset, capped at the largest
                // x value so a shorter series can still be shown in full. For example, a largest x
                // of 30 under an offset of 60 gives 30.
                GradientEntries.getOffset(4, minimumSpacing).let { initialVisibleXRange ->
                    lineChart.setVisibleXRangeMinimum(
                        if (maxXValue < initialVisibleXRange) {
                            maxXValue
                        } else {
                            initialVisibleXRange
                        }
                    )
                }
            }

            val averageValue = primaryValues.average().toFloat()
            val secondaryValue = primaryValues.maxOrNull() ?: 0f

            configureLineChart(
                chart = lineChart,
                context = context,
                chartType = chartType,
                chartValueFormatter = chartValueFormatter,
                primaryValue = averageValue,
                secondaryValue = secondaryValue,
                isTouchEnabled = isTouchEnabled,
                isScaleYEnabled = isScaleYEnabled,
                isDoubleTapToZoomEnabled = isDoubleTapToZoomEnabled,
                xAxisOption = xAxisOption
            )

            lineChart.invalidate()
        }
    )
}

/**
 * Wraps the entries in one styled data set named after the chart type. It returns null for an
 * empty list or for any type other than elevation, pace and speed, heart rate included.
 */
private fun createDataSets(
    values: List<Entry>,
    chartType: ChartType,
    context: Context
): List<LineDataSet>? {
    if (values.isEmpty()) {
        return null
    }
    return when (chartType) {
        ChartType.ELEVATION -> {
            val set = LineDataSet(values, chartType.name)
            styleElevationSet(set, context)
            listOf(set)
        }
        ChartType.PACE -> {
            val set = LineDataSet(values, chartType.name)
            stylePaceSet(set, context)
            listOf(set)
        }
        ChartType.SPEED -> {
            val set = LineDataSet(values, chartType.name)
            styleSpeedSet(set, context)
            listOf(set)
        }
        else -> null
    }
}

/**
 * primaryValue is the average of the y values (NaN for an empty list) and secondaryValue is their
 * maximum (0 when empty). For pace, an average of 5.5 and a maximum of 7 give an axis from 0 to
 * 12.5.
 */
private fun configureLineChart(
    chart: ElevationLineChart,
    context: Context,
    chartType: ChartType,
    chartValueFormatter: ChartValueFormatter,
    primaryValue: Float,
    secondaryValue: Float,
    isTouchEnabled: Boolean,
    isScaleYEnabled: Boolean,
    isDoubleTapToZoomEnabled: Boolean,
    xAxisOption: XAxisOption
) {
    when (chartType) {
        ChartType.ELEVATION -> applyElevationChart(
            chart,
            context,
            chartValueFormatter,
            isTouchEnabled,
            isScaleYEnabled,
            isDoubleTapToZoomEnabled,
            xAxisOption
        )
        // The pace axis maximum is the sum of both values
        ChartType.PACE -> applyPaceChart(
            chart,
            context,
            chartValueFormatter,
            primaryValue + secondaryValue,
            isTouchEnabled,
            isScaleYEnabled,
            isDoubleTapToZoomEnabled,
            xAxisOption
        )
        // Speed uses the average as the height of its dashed limit line.
        ChartType.SPEED -> applySpeedChart(
            chart,
            context,
            chartValueFormatter,
            isTouchEnabled,
            isScaleYEnabled,
            isDoubleTapToZoomEnabled,
            xAxisOption,
            primaryValue
        )
        // Heart rate gets only the base style; createDataSets returns null for it, so this chart
        // shows the no-data message.
        ChartType.HEART_RATE -> styleBaseChart(chart, context)
        else -> {}
    }
}
