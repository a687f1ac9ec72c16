/*
 * Styles MPAndroidChart line charts and their data sets for elevation, pace and speed. Each apply
 * function first calls styleBaseChart for the shared look (dashed x grid, five fixed x labels, no
 * legend or description, left axis off, custom renderer, tap and drag highlighting). It then sets
 * up the right axis, the x-axis formatter and the caller's touch, Y-scale and double-tap-zoom
 * flags. Each style function for a data set calls styleCommonSet first, then sets its own line
 * colour, fill and highlight colour.
 */
package ui.compose.saved.charts

import android.content.Context
import androidx.core.content.ContextCompat
import app.chart2.ChartFillFormatter
import jk.FilledLineRenderer
import app.formatting.ChartValueFormatter
import app.formatting.ElevationAxisFormatter
import app.formatting.PaceAxisFormatter
import app.formatting.PaceFillFormatter
import app.formatting.XAxisLabelFormatter
import com.garmin.android.apps.explore.R
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineDataSet
import ui.compose.saved.activities.XAxisOption

fun applyElevationChart(
    chart: ElevationLineChart,
    context: Context,
    formatter: ChartValueFormatter,
    touchEnabled: Boolean,
    scaleYEnabled: Boolean,
    doubleTapZoomEnabled: Boolean,
    xAxisOption: XAxisOption
) {
    // Runs before the axis setup below, so the per-chart right-axis settings are applied on top of
    // the shared base style.
    styleBaseChart(chart, context)

    // One formatter instance labels both the right axis and the x axis, built from the unit
    // formatter and the chosen x-axis option.
    val xAxisFormatter = ElevationAxisFormatter(formatter, xAxisOption)

    chart.axisRight.apply {
        setDrawAxisLine(false)
        // Dashed grid lines with a 3-unit dash, a 3-unit gap and phase 0, matching the x-axis grid
        // set in styleBaseChart.
        enableGridDashedLine(3f, 3f, 0f)
        setValueFormatter(xAxisFormatter)
    }

    chart.xAxis.setValueFormatter(xAxisFormatter)

    chart.setTouchEnabled(touchEnabled)
    chart.setScaleYEnabled(scaleYEnabled)
    chart.setDoubleTapToZoomEnabled(doubleTapZoomEnabled)
}

fun styleElevationSet(dataSet: LineDataSet, context: Context) {
    val lineColor = ContextCompat.getColor(context, R.color.elevation_chart_line_color)
    val highlightColor = ContextCompat.getColor(context, R.color.chart_details_highlight_line_color)

    dataSet.apply {
        styleCommonSet(this)
        color = lineColor
        fillFormatter = ChartFillFormatter()
        highLightColor = highlightColor
    }
}

/**
 * Shared data-set look: a filled area under a straight-segment line with no point circles, icons
 * or value labels, and only a vertical highlight line of width 1 at the selected entry.
 */
fun styleCommonSet(dataSet: LineDataSet) {
    dataSet.apply {
        setDrawIcons(false)
        setDrawFilled(true)
        setDrawCircles(false)
        setDrawValues(false)
        mode = LineDataSet.Mode.LINEAR
        setDrawHorizontalHighlightIndicator(false)
        setDrawVerticalHighlightIndicator(true)
        highlightLineWidth = 1f
    }
}

/**
 * Shared setup used by every chart kind here; colours, the no-data message and its text size come
 * from resources.
 */
fun styleBaseChart(chart: ElevationLineChart, context: Context) {
    val primaryColor = ContextCompat.getColor(context, R.color.activity_chart_text_color)
    val noDataMessage = context.getString(R.string.label_no_data_available)
    val noDataColor = context.getColor(R.color.library_item_subtitle_text_color)
    val textSize = context.resources.getDimension(R.dimen.text_size_medium_medium)

    chart.apply {
        description = null

        xAxis.apply {
            enableGridDashedLine(3f, 3f, 0f)
            // Passing true forces exactly five labels spread evenly over the x range, instead of
            // letting the library pick the count.
            setLabelCount(5, true)
            setAvoidFirstLastClipping(true)
            position = XAxis.XAxisPosition.BOTTOM
            textColor = primaryColor
        }

        axisRight.textColor = primaryColor

        setNoDataText(noDataMessage)
        setNoDataTextColor(noDataColor)
        // PAINT_INFO is the paint used for the no-data message, so this sets that message's text
        // size.
        getPaint(Chart.PAINT_INFO).textSize = textSize

        renderer = FilledLineRenderer(this)

        setHighlightPerDragEnabled(true)
        setHighlightPerTapEnabled(true)

        legend.isEnabled = false

        // With the left axis off, only the right axis shows y labels and grid lines.
        axisLeft.isEnabled = false
    }
}

fun applyPaceChart(
    chart: ElevationLineChart,
    context: Context,
    formatter: ChartValueFormatter,
    maxSpacing: Float,
    touchEnabled: Boolean,
    scaleYEnabled: Boolean,
    doubleTapZoomEnabled: Boolean,
    xAxisOption: XAxisOption
) {
    styleBaseChart(chart, context)

    val xAxisformatter = PaceAxisFormatter(formatter, xAxisOption)

    chart.axisRight.apply {
        setDrawAxisLine(false)
        enableGridDashedLine(3f, 3f, 0f)
        setValueFormatter(xAxisformatter)
        // The pace axis is fixed from 0 to maxSpacing and inverted, so 0 sits at the top and
        // larger values sit lower. For example, maxSpacing 12.5 gives a range from 0 to 12.5 drawn
        // top-down.
        axisMaximum = maxSpacing
        axisMinimum = 0f
        isInverted = true
    }

    chart.xAxis.setValueFormatter(xAxisformatter)

    chart.setTouchEnabled(touchEnabled)
    chart.setScaleYEnabled(scaleYEnabled)
    chart.setDoubleTapToZoomEnabled(doubleTapZoomEnabled)
}

fun stylePaceSet(dataSet: LineDataSet, context: Context) {
    val lineColor = ContextCompat.getColor(context, R.color.activity_chart_line_color_pace)
    val fillDrawable = ContextCompat.getDrawable(context, R.drawable.fade_blue)
    val highlightColor = ContextCompat.getColor(context, R.color.chart_details_highlight_line_color)

    dataSet.apply {
        styleCommonSet(this)
        color = lineColor
        setFillDrawable(fillDrawable)
        fillFormatter = PaceFillFormatter()
        // Binds the pace data to the right axis, the one given the fixed inverted range in
        // applyPaceChart; the elevation and speed sets keep the library's default axis.
        axisDependency = YAxis.AxisDependency.RIGHT
        highLightColor = highlightColor
    }
}

fun applySpeedChart(
    chart: ElevationLineChart,
    context: Context,
    formatter: ChartValueFormatter,
    touchEnabled: Boolean,
    scaleYEnabled: Boolean,
    doubleTapZoomEnabled: Boolean,
    xAxisOption: XAxisOption,
    averageSpeed: Float
) {
    // Here the formatter is built before the base style; styleBaseChart sets no formatters, so
    // this order changes nothing. The speed right axis gets no value formatter.
    val xAxisFormatter = XAxisLabelFormatter(formatter, xAxisOption)

    styleBaseChart(chart, context)

    chart.axisRight.apply {
        setDrawAxisLine(false)
        enableGridDashedLine(3f, 3f, 0f)

        // A dashed reference line at averageSpeed on the right axis, with 10 units on, 5 off and a
        // width of 0.8.
        val limitLine = LimitLine(averageSpeed).apply {
            enableDashedLine(10f, 5f, 0f)
            lineWidth = 0.8f
            lineColor = context.getColor(R.color.speed_chart_average_line_color)
        }
        addLimitLine(limitLine)
    }

    chart.xAxis.setValueFormatter(xAxisFormatter)

    chart.setTouchEnabled(touchEnabled)
    chart.setScaleYEnabled(scaleYEnabled)
    chart.setDoubleTapToZoomEnabled(doubleTapZoomEnabled)
}

fun styleSpeedSet(dataSet: LineDataSet, context: Context) {
    val lineColor = ContextCompat.getColor(context, R.color.speed_chart_line_color)
    val fillDrawable = ContextCompat.getDrawable(context, R.drawable.fade_gray)
    val highlightColor = ContextCompat.getColor(context, R.color.chart_details_highlight_line_color)

    dataSet.apply {
        styleCommonSet(this)
        color = lineColor
        setFillDrawable(fillDrawable)
        fillFormatter = ChartFillFormatter()
        highLightColor = highlightColor
    }
}
