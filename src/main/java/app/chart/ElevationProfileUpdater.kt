/*
 * Builds elevation profile chart data for a line. resolveDataSource checks whether the line's own
 * altitudes, or map elevations from the ElevationService, are complete, and returns a source.
 * updateModel takes a source with the model and reads elevation samples from it. It then derives
 * running distances and running climb, and sums total ascent and descent. Results are kept in
 * profileSeries, chartState and stats, which the getters and totals read; before the first update
 * these are empty lists and zero values.
 */
package app.chart

import android.content.res.Resources
import com.garmin.mapengine.ElevationService
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.distanceMeters
import geomath.isValid
import geomath.pathLengthMeters
import rf.Distance
import ui.collection.LibraryLinePoints
import ui.elevation.ElevationProfileChartFormatter
import ui.elevation.ElevationProfileDataModel
import ui.elevation.ElevationProfileValueDataModel
import ui.elevation.ElevationPathUtils.interpolatePoints

class ElevationProfileUpdater(
    private val elevationLookup: ElevationService,
    val chartFormatter: ElevationProfileChartFormatter,
    resources: Resources,
) {
    /**
     * Null linePoints gives None. Otherwise both candidate sources are tested against the same
     * points, and the outcome picks the returned variant.
     */
    fun resolveDataSource(linePoints: LibraryLinePoints?): ElevationDataSource {
        linePoints?.let { points ->
            val pathAltitudes = points.altitudes
            val pathPositions = points.positions
            val pathSanitizedPositions = points.sanitizedPositions

            // Line altitudes count only when there is one per position, none is null and not all
            // are zero. For example, [0, 0, 0] is treated as having no altitudes.
            val hasPathAltitudes =
                pathPositions.size == pathAltitudes.size
                        && pathAltitudes.all { it != null }
                        && pathAltitudes.any { it != 0f }

            // Map data counts only if the service returns a value for every sanitized position.
            val hasMapAltitudes = elevationLookup
                .elevationsAtPoints(pathSanitizedPositions)
                .all { it != null }


            // When both sources are complete, the line object is chosen but not marked required.
            // When only one is complete, that one is marked required.
            return when {
                hasPathAltitudes && hasMapAltitudes -> ElevationDataSource.LineObject()
                hasPathAltitudes -> ElevationDataSource.LineObject(isRequired = true)
                hasMapAltitudes -> ElevationDataSource.Map(isRequired = true)
                else -> ElevationDataSource.None
            }
        }
        return ElevationDataSource.None
    }

    var profileSeries: ElevationProfileDataModel? = null
        private set

    var chartState: ElevationProfileValueDataModel = ElevationProfileValueDataModel()
        private set

    /**
     * The three getters return empty lists until updateModel has stored a series.
     */
    fun getElevations(): List<Float> = profileSeries?.elevations
        ?: listOf()

    fun getDistances(): List<Float> = profileSeries?.distances
        ?: listOf()

    fun getClimbingElevations(): List<Float> = profileSeries?.climbingElevations
        ?: listOf()

    var stats: ElevationStats = ElevationStats()
        private set

    val totalAscent: Float
        get() = stats.totalAscent

    val totalDescent: Float
        get() = stats.totalDescent

    fun updateModel(model: ElevationProfileModel, source: ElevationDataSource) {
        val pathPoints = model.linePoints

        val pathAltitudes = pathPoints?.altitudes
                ?: emptyList<Float>()
        val pathPositions = pathPoints?.positions
                ?: emptyList<GeoPoint2d>()
        var pathSanitizedPositions = pathPoints?.sanitizedPositions
                ?: emptyList<GeoPoint2d>()
        pathAltitudes.size
        pathPositions.size
        pathSanitizedPositions.size

        // Total path length in metres, which also sets the end of the chart's distance axis.
        val maxDistance =
            1.0 * Distance.fromMeters(pathSanitizedPositions.pathLengthMeters())

        chartFormatter.setMaxDistance(maxDistance.toFloat())

        // The chosen source decides both the elevation samples and, for the non-None cases, the
        // positions that the distances are measured along.
        val viewElevations = when (source) {
            ElevationDataSource.None -> listOf<Float>()
            is ElevationDataSource.LineObject -> {
                // Pairs each position with its altitude, up to the shorter list, and drops invalid
                // points. The kept positions replace pathSanitizedPositions so that distances line
                // up one-to-one with elevations.
                val altitudeData = pathPositions
                        .zip(pathAltitudes)
                        .filter { (point, altitude) -> point.isValid() }

                pathSanitizedPositions = altitudeData.map { it.first }
                // 1E25 marks a missing altitude
                altitudeData.map { (_, altitude) ->
                    if (altitude == 1E25f) 0f else altitude ?: 0f
                    }
            }
            is ElevationDataSource.Map -> {
                // The sampling step is rangeStep, unless the path is no longer than five steps, in
                // which case it is a fifth of the length. For example, with rangeStep 100, a 1000
                // m path uses 100 and a 300 m path uses 60.
                val denominator = chartFormatter.rangeStep.toDouble()
                val stepSize =
                    if (maxDistance > (denominator * 5)) denominator else maxDistance / 5

                pathSanitizedPositions = interpolatePoints(
                    pathSanitizedPositions,
                    stepSize
                )

                // A position with no map elevation gets 0.
                elevationLookup.elevationsAtPoints(pathSanitizedPositions).map { x ->
                    x?.toFloat() ?: 0f
                }

            }
        }
        // Running distance in metres from the start. For example, segments 10 and 20 give [0, 10,
        // 30].
        val distancesList = mutableListOf(0f)
        // For the None source, distances are still built from the positions even though the
        // elevation list is empty.
        pathSanitizedPositions
            .zipWithNext { p1, p2 ->
                (1.0 * Distance.fromMeters(p1.distanceMeters(p2))).toFloat()
            }
            .forEach { distance ->
                distancesList.add(distancesList.last() + distance)
            }

        // Adds rises only. For example, elevations [10, 15, 12, 20] give [0, 5, 5, 13].
        val cumulativeClimbList = mutableListOf(0f)
        val zipped = viewElevations.zipWithNext { p1, p2 ->
            p2 - p1
        }
        zipped.forEach { diff ->
            cumulativeClimbList.add(cumulativeClimbList.last() + if (diff > 0) diff else 0f)
        }

        // Sums the rises and the falls separately. The same example gives an ascent of 13 and a
        // descent of 3.
        val climbDescentTotals = viewElevations.zipWithNext { p1, p2 ->
            Pair(
                p2 - p1,
                p1 - p2
            )
        }
            .fold(
                Pair(0f, 0f)
            ) { acc, (elevationDiff, descentDiff) ->

                Pair(
                    acc.first + (if (elevationDiff > 0) elevationDiff else 0f),
                    acc.second + (if (descentDiff > 0) descentDiff else 0f)
                )
            }

        pathSanitizedPositions.size
        viewElevations.size
        distancesList.size
        cumulativeClimbList.size

        profileSeries = ElevationProfileDataModel(
            pathSanitizedPositions,
            viewElevations,
            distancesList,
            cumulativeClimbList
        )
        // Holds the values at the end of the path; each falls back to 0 when its list is empty.
        chartState = ElevationProfileValueDataModel(
            point = GeoMath.invalidPoint,
            elevation = viewElevations.lastOrNull() ?: 0f,
            distance = distancesList.lastOrNull() ?: 0f,
            climbingElevation = cumulativeClimbList.lastOrNull() ?: 0f
        )
        // These totals feed totalAscent and totalDescent.
        stats = ElevationStats(climbDescentTotals.first, climbDescentTotals.second)
    }
}
