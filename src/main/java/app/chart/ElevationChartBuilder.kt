/*
 * Builds the chart data and summary statistics for a recorded line's elevation, pace and speed
 * charts, and maps chart selections back to points on the elevation profile. Both build methods
 * first load a new ElevationProfileModel into the shared ElevationProfileUpdater and then read
 * distances, elevations and totals back from it, so that call has to come before those reads. The
 * two List<Entry> extensions look up points in the updater's profileSeries by entry position, so
 * they expect entries built from the same model. Entries pair an x value (time since the first
 * point, or cumulative distance) with a y value, and elevation entries are coloured by
 * GradientEntries.
 */
package app.chart

import android.content.Context
import app.coordinates.DisplayUnits
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.coordinates.DurationFormatter
import app.formatting.PaceFormatter
import app.formatting.SpeedUnitConverter
import com.garmin.explore.assets.Activity
import com.garmin.explore.cache.database.LinePointDerivedRecord
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.github.mikephil.charting.data.Entry
import geomath.GeoMath
import geomath.GeoPoint2d
import rf.Distance
import rf.DistanceMath
import rf.Speed
import rf.meters
import rf.perSecond
import ui.collection.LibraryLinePoints
import ui.collection.computeBounds
import ui.compose.saved.activities.ActivityStat
import ui.compose.saved.activities.ChartSelectionValue
import ui.compose.saved.activities.ChartState
import ui.compose.saved.activities.ChartVisibleRange
import ui.compose.saved.activities.XAxisOption
import ui.compose.util.ChartType
import ui.elevation.ElevationPathUtils
import ui.settings.units.DistanceSystem
import ui.stringformat.SpeedFormatter
import kotlin.math.abs

/**
 * Holds no state of its own; every chart reads from and writes to elevationDataManager, so calls
 * for different lines replace each other's profile model.
 */
class ElevationChartBuilder(
    private val elevationDataManager: ElevationProfileUpdater,
    private val paceFormatter: PaceFormatter,
    private val distanceFormatter: DistanceFormatter,
    private val speedFormatter: SpeedUnitConverter,
    private val durationFormatter: DurationFormatter,
    private val elevationFormatter: ElevationFormatter,
    val context: Context
) {
    companion object

    /**
     * Each bound is found by exact float equality with an entry's x value, and the first matching
     * position is used, so a range with repeated x values resolves to the earliest one.
     */
    fun List<Entry>.getVisibleSubList(visibleRange: ChartVisibleRange): List<GeoPoint2d> {
        val xVals = this.map { it.x }
        val cumulative = elevationDataManager.profileSeries?.points.orEmpty()
        val start = xVals.indexOf(visibleRange.startEntryX)
        val end = xVals.indexOf(visibleRange.endEntryX)
        // Entry positions are used as indices into the profile's points, so this list must match
        // them in order. The end entry is included. A missing start, or an end that is missing or at
        // index 0, gives an empty list.
        return if (start < 0 || end <= 0) emptyList() else cumulative.subList(start, end + 1)
    }

    /**
     * Finds the profile segment around a highlighted x and passes the highlight's distance from
     * that segment's start entry to ElevationPathUtils.offsetPoint. For example, with x values [0,
     * 10, 20], xEntry 10 and xHighlight 7, index is 1 and midAdvance is -3, so entryOffset is 0,
     * advance is 7, and points 0 and 1 are used with offset 7.0.
     */
    fun List<Entry>.interpolateAt(value: ChartSelectionValue): GeoPoint2d {
        val xVals = this.map { it.x }
        val cumulative = elevationDataManager.profileSeries?.points.orEmpty()

        val index = xVals.indexOf(value.xEntry)
        // The highlighted entry must match an entry's x exactly; otherwise the invalid point is
        // returned.
        if (index == -1) return GeoMath.INVALID_POINT

        val newX = xVals[index]
        val midAdvance = value.xHighlight - newX

        // A highlight at or after its entry starts the segment at that entry; a highlight before
        // it starts the segment at the previous entry.
        val entryOffset = if (midAdvance >= 0) index else index - 1
        // A highlight before the first entry gives entryOffset -1, so the segment start falls back
        // to x = 0.
        val xValBeforeCenter = xVals.getOrNull(entryOffset) ?: 0.0f
        val advance = value.xHighlight - xValBeforeCenter

        // Positions outside the profile's points become INVALID_POINT and are still passed to
        // offsetPoint.
        val d0 = cumulative.getOrNull(entryOffset) ?: GeoMath.INVALID_POINT
        val d1 = cumulative.getOrNull(entryOffset + 1) ?: GeoMath.INVALID_POINT

        return ElevationPathUtils.offsetPoint(d0, d1, abs(advance).toDouble())
    }


    /**
     * Returns a ChartState for pace, elevation or speed, and null for heart-rate types or when
     * there is no elevation data.
     */
    fun buildChartData(
        chartType: ChartType,
        linePoints: LibraryLinePoints,
        derived: LinePointDerivedRecord?,
        lineData: LibraryLineDataProto.LineData,
        distanceSystem: DistanceSystem,
        activity: Activity,
        xAxisOption: XAxisOption,
        elevationDataSource: ElevationDataSource
    ): ChartState? {

        // The suggested source is resolved even when the caller chooses one, because the elevation
        // stats report it.
        val suggestedDataSource = elevationDataManager.resolveDataSource(linePoints)
        // None means the caller has no preference, so the suggested source is used.
        val selectedDataSource =
            if (elevationDataSource == ElevationDataSource.None) suggestedDataSource else elevationDataSource
        val boundsRect = linePoints.computeBounds()
        val model = ElevationProfileModel(linePoints, boundsRect)
        // This must run before getDistances and getElevations below, which read from the model it
        // loads.
        elevationDataManager.updateModel(
            model,
            selectedDataSource
        )

        // Time values are counted from the first timestamp; distance values come from the model
        // just loaded.
        val xValues = when (xAxisOption) {
            XAxisOption.Time -> linePoints.timestamps.toRelativeTimes()
            XAxisOption.Distance -> elevationDataManager.getDistances()
        }

        val chartStateBuilder =
            when (chartType) {

                ChartType.PACE -> {
                    // Zero paces are dropped before pairing, and zip stops at the shorter of the
                    // two lists, so x values and paces are paired by position after the filter.
                    val paceValues = linePoints.segmentedLine.getSegmentPaces().flatten()
                        .filter { !DistanceMath.isEqual(it.secondsPerMeter, DistanceMath.of(0.0)) } // remove all paces that are zero
                        .map{  paceFormatter.toPaceSeconds(it.secondsPerMeter, distanceSystem) }

                    val entries = xValues.zip(paceValues) { xVal, yVal -> Entry(xVal.toFloat(), yVal.toFloat()) }
                    // The derived record's pointCount is passed as the elapsed time; with no
                    // derived record, both time and distance are zero.
                    val (averagePace, averagePaceUnit) = durationFormatter.formatPace(
                        elapsedTimeSeconds = derived?.pointCount?.toLong() ?: 0L,
                        distanceMeters = (derived?.distance?.toDouble() ?: 0.0).meters,
                        distanceSystem
                    )
                    val averageSpeed = derived?.averageSpeed?.toDouble()
                        ?.meters?.perSecond ?: 0.0.meters.perSecond

                    val (averageSpeedValue, averageSpeedUnit) = speedFormatter.formatSpeed(
                        averageSpeed,
                        distanceSystem,
                        SpeedFormatter.SpeedDecimalFormat.OneDecimal
                    )

                    val maxSpeed = lineData.statsPart.maxSpeed

                    // Use the stored maximum unless it is out of range; otherwise fall back to the
                    // highest recorded speed, where 1e25 stands for no value
                    val tempSpeed = linePoints.segmentedLine.getSegmentSpeeds().flatten().maxOrNull() ?: 1e25f.meters.perSecond
                    // Any stored value of 1e21 or more falls back to the flattened maximum; an
                    // empty list counts as no value.
                    val maxSpeedFormatted =
                        if (maxSpeed < 1e21) maxSpeed.meters.perSecond else
                            if (Speed.isEqual(tempSpeed, 1e25f.meters.perSecond)) 0.0f.meters.perSecond else tempSpeed

                    val (maxSpeedValue, _) = speedFormatter.formatSpeed(
                        maxSpeedFormatted,
                        distanceSystem,
                        SpeedFormatter.SpeedDecimalFormat.OneDecimal
                    )

                    // min() takes the lowest pace value and throws NoSuchElementException when no
                    // nonzero pace remains.
                    val lastTime = paceFormatter.formatSecondsFloat(paceValues.min())
                    val barStats = ActivityStat.Pace(
                        averagePace, lastTime, maxSpeedValue, averageSpeedValue, averagePaceUnit, averageSpeedUnit
                    )
                    ChartState(entries, ChartType.PACE, barStats)
                }

                ChartType.ELEVATION -> {
                    val elevations = elevationDataManager.getElevations()
                    // This return leaves buildChartData itself, not just the when branch.
                    if (elevations.isEmpty()) return null

                    // Multiplying by 1.0 makes the stored stat a Double before it becomes a
                    // Distance.
                    val ascent = (lineData.statsPart.totalAscent * 1.0).meters
                    val (ascentValue, ascentUnit) = elevationFormatter.formatValueWithUnit(
                        ascent,
                        distanceSystem,
                        activity
                    )

                    val descent = (lineData.statsPart.totalDescent * 1.0).meters
                    val (descentValue, descentUnit) = elevationFormatter.formatValueWithUnit(
                        descent,
                        distanceSystem,
                        activity
                    )

                    // A stored maximum of exactly zero is treated as no value, and the highest
                    // profile elevation is formatted instead; the minimum below follows the same
                    // rule.
                    val maxElevation = (lineData.statsPart.maxElevation * 1.0).meters
                    val (maxEleVal, maxEleUnit) =
                        if (!Distance.isEqual(maxElevation, 0.0.meters))
                            elevationFormatter.formatValueWithUnit(
                                maxElevation,
                                distanceSystem,
                                activity
                            )
                        else elevationFormatter.formatValueWithUnit(
                            elevations.maxOrNull()?.let { (it * 1.0).meters },
                            distanceSystem,
                            activity
                        )

                    val minElevation = (lineData.statsPart.minElevation * 1.0).meters
                    val (minEleVal, minEleUnit) = if (!Distance.isEqual(minElevation, 0.0.meters))
                        elevationFormatter.formatValueWithUnit(
                            minElevation,
                            distanceSystem,
                            activity
                        )
                    else elevationFormatter.formatValueWithUnit(
                        elevations.minOrNull()?.let { (it * 1.0).meters },
                        distanceSystem,
                        activity
                    )

                    // Distances are passed separately so that gradients are always worked out over
                    // distance, even when the x axis shows time.
                    val gradientEntries = GradientEntries.buildGradientEntries(
                        xValues, elevations, elevationDataManager.getDistances(), context
                    )

                    // The stats report the suggested source, not the one the chart was built with.
                    val elevationStats = ActivityStat.Elevation(
                        ascentValue + " " + ascentUnit,
                        descentValue + " " + descentUnit,
                        maxEleVal + " " + maxEleUnit,
                        minEleVal + " " + minEleUnit,
                        bestDataSource = suggestedDataSource
                    )
                    ChartState(gradientEntries, ChartType.ELEVATION, elevationStats)
                }

                ChartType.SPEED -> {
                    // Each speed is converted to display units for the chosen distance system
                    // before it becomes a y value.
                    val speedValues = linePoints.segmentedLine.getSegmentSpeeds().flatten().map {
                        val speed = it.metersPerSecond
                        val speedValue = speedFormatter.toSpeed(speed, distanceSystem)
                        speedValue
                    }
                    val entries = xValues.zip(speedValues) { xVal, yVal -> Entry(xVal.toFloat(), yVal.toFloat()) }
                    val averageSpeed =
                        derived?.averageSpeed?.toDouble()?.meters?.perSecond
                            ?: 0.0.meters.perSecond
                    val (averageSpeedValue, averageSpeedUnit) = speedFormatter.formatSpeed(
                        averageSpeed,
                        distanceSystem,
                        SpeedFormatter.SpeedDecimalFormat.OneDecimal
                    )
                    // An empty speed list shows a maximum of zero. lastTime holds the formatted
                    // maximum speed.
                    val lastTime = speedFormatter.formatSpeed(
                        linePoints.segmentedLine.getSegmentSpeeds().flatten().maxOrNull() ?: 0.0.meters.perSecond,
                        distanceSystem,
                        SpeedFormatter.SpeedDecimalFormat.OneDecimal
                    ).first

                    val barStats = ActivityStat.Speed(lastTime, averageSpeedValue, averageSpeedUnit)
                    ChartState(entries, ChartType.SPEED, barStats)
                }

                // Heart-rate charts are not built here, so both types return null.
                ChartType.HEART_RATE -> null
                ChartType.HR_ZONES -> null
            }

        return chartStateBuilder
    }

    /**
     * Returns null when there is no elevation data.
     */
    fun buildElevationChart(
        linePoints: LibraryLinePoints,
        distanceSystem: DistanceSystem
    ): ChartState? {
        // Always uses the suggested data source; there is no parameter to override it.
        val suggestedDataSource = elevationDataManager.resolveDataSource(linePoints)
        val model = ElevationProfileModel(linePoints, linePoints.computeBounds())
        elevationDataManager.updateModel(
            model,
            suggestedDataSource
        )

        // The totals come from the profile model loaded just above, and each one picks its own
        // display unit from its size.
        val totalAscent = elevationDataManager.totalAscent.meters
        val ascentText = distanceFormatter.formatWithLabel(
            totalAscent,
            DisplayUnits.displayUnitFor(system = distanceSystem, totalAscent)
        )

        val totalDescent = elevationDataManager.totalDescent.meters
        val descentText = distanceFormatter.formatWithLabel(
            totalDescent,
            DisplayUnits.displayUnitFor(system = distanceSystem, totalDescent)
        )

        val elevations = elevationDataManager.getElevations()
        // Ascent and descent have already been formatted by this point, but an empty profile still
        // returns null.
        if (elevations.isEmpty()) return null

        val xValues = elevationDataManager.getDistances()
        // Distance serves as both the x axis and the gradient basis, so this chart always shows
        // distance.
        val gradientEntries =
            GradientEntries.buildGradientEntries(xValues, elevations, xValues, context)

        val elevationStats =
            ActivityStat.Elevation(
                ascentText,
                descentText,
                bestDataSource = suggestedDataSource
            )

        return ChartState(gradientEntries, ChartType.ELEVATION, elevationStats)
    }

    /**
     * Subtracts the first timestamp from each one, so [100, 105, 130] becomes [0, 5, 30]; an empty
     * list gives an empty list. The subtraction is unsigned, so a timestamp smaller than the first
     * wraps around before toLong.
     */
    fun List<UInt>.toRelativeTimes() =
        this.firstOrNull()?.let { first ->
            this.map {
                (it - first).toLong()
            }
        } ?: emptyList()

    // Axis scale factor relative to a reference distance of 100 m, or 0.1 mi (160.934 m) for US units
    fun ChartType.getAxisScale(
        distanceSystem: DistanceSystem,
        maxYLabelCount: Float,
        defaultCount: Int
    ): Float {
        // The first value is a fixed reference distance rounded to a whole number, and the second
        // is maxYLabelCount rounded; US systems also multiply it by 3.280839895013123.
        val (minArithmeticScaleValue, maxArithmeticScaleValue) = when (distanceSystem) {
            DistanceSystem.METRIC, DistanceSystem.NAUTICAL ->
                (100.0.meters.roundToLong() * 1.0).toFloat() to
                        (maxYLabelCount.meters.roundToLong() * 1.0).toFloat()

            DistanceSystem.US, DistanceSystem.NAUTICAL_US ->
                (160.934.meters.roundToLong() * 1.0).toFloat() to
                        (maxYLabelCount.meters.roundToLong() * 3.280839895013123).toFloat()
        }

        val scaleFactor = when (this) {
            // Pace and speed scale defaultCount by the ratio of the two values, so 4 * 100 / 5
            // gives 80. Elevation uses only the reference value, and every other type gets 1.
            ChartType.PACE, ChartType.SPEED -> defaultCount * minArithmeticScaleValue / maxArithmeticScaleValue
            ChartType.ELEVATION -> minArithmeticScaleValue
            else -> 1.0f
        }
        return scaleFactor
    }
}
