/*
 * Turns library line data protos into other line types and rebuilds a complete line from its valid
 * points. convertLineType first fills any stats that hold the missing marker from the per-point
 * altitudes. It then copies only the named-point fields for a route or only the path fields for a
 * track. createLineFromPoints decodes and filters coordinates, then builds parallel named-point
 * and path lists according to the original type. It rejects any result whose list sizes disagree,
 * then recomputes the stats from the new path. Both methods work only from their arguments and
 * share no state.
 */
package ui.lineedit

import android.content.res.Resources

import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import com.garmin.explore.assets.Symbol
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.sync.library.web.toGeoCoordinateSystem
import com.garmin.explore.sync.library.web.fromPackedLatLon
import com.garmin.explore.sync.library.web.toProtoRoutingMode
import com.garmin.fit.CoursePoint
import com.garmin.sync.RoutingMode

import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.pathLengthMeters

import app.display.symbolCode

import com.garmin.explore.contentprovider.collection.ascentDescent
import com.garmin.explore.contentprovider.collection.cumulativeDistances
import com.garmin.explore.contentprovider.collection.maxValue
import com.garmin.explore.contentprovider.collection.minValue
import ui.collection.MAX_UNSIGNED_SHORT

/**
 * Holds no fields, so any instance can serve any number of calls.
 */
class LineConverter {
    /**
     * Converts the given [LibraryLineDataProto.LineData] object into the specified [LineType].
     *
     * @param originalLineData The original [LibraryLineDataProto.LineData] to be converted.
     * @param newLineType The target [LineType] to which the line data should be converted.
     *
     * @return A new [LibraryLineDataProto.LineData] object representing the converted line data,
     * the original line data for [LineType.COURSE], or null if the conversion is not supported.
     */
    fun convertLineType(
        originalLineData: LibraryLineDataProto.LineData,
        newLineType: LineType
    ): LibraryLineDataProto.LineData? {
        // Ascent and descent are always computed from the path altitudes, but they are used only
        // where the stored totals hold the missing marker.
        val altitudesList = originalLineData.pointsPart.altitudesList
        val (computedAscent, computedDescent) = altitudesList.ascentDescent()
        // 1E25F marks a missing stats value
        val totalAscent = originalLineData.statsPart.totalAscent
            .takeIf { it != 1E25F }
            ?: computedAscent.toFloat()
        val totalDescent = originalLineData.statsPart.totalDescent
            .takeIf { it != 1E25F }
            ?: computedDescent.toFloat()
        // Elevation extremes fall back to the smallest and largest of the path altitudes.
        val maxElevation = originalLineData.statsPart.maxElevation
            .takeIf { it != 1E25F }
            ?: originalLineData.pointsPart.altitudesList.maxValue()
        val minElevation = originalLineData.statsPart.minElevation
            .takeIf { it != 1E25F }
            ?: originalLineData.pointsPart.altitudesList.minValue()

        // The stored named-point distances are kept unless they are null or empty, in which case
        // they are derived from the named-point positions. Only the route branch uses them.
        val cumulativeDistances = originalLineData.pointsPart.namedPointDistancesList
            .takeIf { !it.isNullOrEmpty() }
            ?: originalLineData.pointsPart.namedPointPositionsList.cumulativeDistancesFromIds()

        return when (newLineType) {
            // A route keeps the coordinate system and every named-point list, and drops the path
            // positions and altitudes. The distance is copied unchanged, not recomputed.
            LineType.ROUTE -> {
                LibraryLineDataProto.LineData.newBuilder()
                    .setPointsPart(
                        LibraryLineDataProto.LineData.PointsPart.newBuilder()
                            .setCoordinateSystem(originalLineData.pointsPart.coordinateSystem)
                            .addAllNamedPointPositions(originalLineData.pointsPart.namedPointPositionsList)
                            .addAllNamedPointAltitudes(originalLineData.pointsPart.namedPointAltitudesList)
                            .addAllNamedPointIcons(originalLineData.pointsPart.namedPointIconsList)
                            .addAllNamedPointStrings(originalLineData.pointsPart.namedPointStringsList)
                            .addAllNamedPointDistances(cumulativeDistances)
                    )
                    .setStatsPart(
                        LibraryLineDataProto.LineData.StatsPart.newBuilder()
                            .setDistance(originalLineData.statsPart.distance)
                            .setTotalAscent(totalAscent)
                            .setTotalDescent(totalDescent)
                            .setMaxElevation(maxElevation)
                            .setMinElevation(minElevation)
                    )
                    .build()
            }

            // A track keeps only the path positions and altitudes, so every named-point field is
            // dropped.
            LineType.TRACK -> {
                LibraryLineDataProto.LineData.newBuilder()
                    .setPointsPart(
                        LibraryLineDataProto.LineData.PointsPart.newBuilder()
                            .setCoordinateSystem(originalLineData.pointsPart.coordinateSystem)
                            .addAllPositions(originalLineData.pointsPart.positionsList)
                            .addAllAltitudes(originalLineData.pointsPart.altitudesList)
                    )
                    .setStatsPart(
                        LibraryLineDataProto.LineData.StatsPart.newBuilder()
                            .setDistance(originalLineData.statsPart.distance)
                            .setTotalAscent(totalAscent)
                            .setTotalDescent(totalDescent)
                            .setMaxElevation(maxElevation)
                            .setMinElevation(minElevation)
                    )
                    .build()
            }

            // A course is returned as the same instance, so its stats are not filled in.
            LineType.COURSE -> originalLineData

            else -> {
                // not supported for now
                null
            }
        }
    }

    /**
     * Creates a new [LibraryLineDataProto.LineData] object from the given line points.
     *
     * @param originalLine The original [LibraryLineDataProto.LineData] object from which to extract line points.
     * @param originalLineType The [LineType] of the original line.
     * @param resources Android resources for accessing string templates.
     *
     * @return A new [LibraryLineDataProto.LineData] object created from the given line points,
     * or null if there are not enough valid points to construct a line.
     */
    fun createLineFromPoints(
        originalLine: LibraryLineDataProto.LineData,
        originalLineType: LineType,
        resources: Resources,
    ): LibraryLineDataProto.LineData? {
        // WGS84 is used when the stored coordinate system is null or converts to null.
        val coordSystem =
            originalLine.pointsPart.coordinateSystem?.toGeoCoordinateSystem() ?: GeoCoordinateSystem.WGS84

        // Each surviving point keeps its original index so that altitudes, icons and names can
        // still be read from the parallel lists. For example, positions [a, invalid, c] give
        // [(a,0), (c,2)].
        val validPathPoints = originalLine.pointsPart.positionsList
            .mapIndexedNotNull { index, point ->
                fromPackedLatLon(point, coordSystem)
                    .takeIf { geoPoint -> GeoMath.isValid(geoPoint) }
                    ?.let { point to index }
            }
        val validNamedPoints = originalLine.pointsPart.namedPointPositionsList
            .mapIndexedNotNull { index, point ->
                fromPackedLatLon(point, coordSystem)
                    .takeIf { geoPoint -> GeoMath.isValid(geoPoint) }
                    ?.let { point to index }
            }
        // Null is returned here only when both lists are short. Otherwise the type branch below
        // makes the final decision.
        if (validPathPoints.size < 2 && validNamedPoints.size < 2) {
            // not enough points to create a line
            return null
        }

        // These lists start empty. For any line type other than ROUTE, TRACK or ACTIVITY they stay
        // empty, and the size checks below return null.
        var namedCoords = listOf<Long>()
        var namedStrings = listOf<String>()
        var namedIcons = listOf<Int>()
        var namedAltitudes = listOf<Float>()
        var namedCourseCodes = listOf<Int>()
        var namedPointsIndexes = listOf<Int>()
        var pathCoordsList = listOf<Long>()
        var pathAltitudesList = listOf<Float>()
        var pathActivityCodes = listOf<Int>()
        var pathSubActivityCodes = listOf<Int>()
        var pathRoutingModes = listOf<LibraryLineDataProto.RoutingMode>()

        when (originalLineType) {
            // A route is rebuilt from its named points alone, and those same points also become
            // the path.
            LineType.ROUTE -> {
                // a route needs a start and an end named point
                if (validNamedPoints.size < 2) return null
                // create the [LineData.PointsPart.namedPoints...] values from original named points
                val originalIcons =
                    validNamedPoints.map { it.second }.map { index ->
                        originalLine.pointsPart.namedPointIconsList.getOrNull(index)
                    }
                val originalCoords = validNamedPoints.map { it.first }
                // A missing altitude is filled with the same missing marker used in the stats.
                val originalAltitudes =
                    validNamedPoints.map { it.second }.map { index ->
                        originalLine.pointsPart.namedPointAltitudesList.getOrNull(index)
                            ?: 1E25F
                    }
                val originalStrings = validNamedPoints.map { it.second }.map { index ->
                    originalLine.pointsPart.namedPointStringsList.getOrNull(index)
                        ?: ""
                }
                // Because the path equals the named points, each named point sits at its own
                // position in the path. For example, three valid named points give [0, 1, 2].
                namedPointsIndexes = validNamedPoints.indices.toList()
                namedCoords = originalCoords
                // A missing icon defaults to the blue pin at the two ends and to
                // MAX_UNSIGNED_SHORT in between. The value order equals the list index here.
                namedIcons =
                    namedPointsIndexes.mapIndexed { index, order ->
                        if (order == 0 || order == namedPointsIndexes.size - 1) {
                            originalIcons.getOrNull(order) ?: symbolCode(Symbol.BLUE_PIN)
                        } else {
                            originalIcons.getOrNull(order)
                                ?: MAX_UNSIGNED_SHORT
                        }
                    }
                namedAltitudes = originalAltitudes
                namedStrings = originalStrings
                // The ends are always GENERIC. An inner point is SHAPING when its icon is missing
                // or equals MAX_UNSIGNED_SHORT, and GENERIC otherwise. For example, icons [5,
                // null, 7, 9] give GENERIC, SHAPING, GENERIC, GENERIC. subList is safe because at
                // least two named points are guaranteed above.
                namedCourseCodes =
                    listOf(CoursePoint.GENERIC.value.toInt()) +
                            namedPointsIndexes.subList(1, namedPointsIndexes.size - 1)
                                .map {
                                    when (originalIcons.getOrNull(it)) {
                                        null -> CoursePoint.SHAPING.value.toInt()
                                        MAX_UNSIGNED_SHORT -> CoursePoint.SHAPING.value
                                            .toInt()

                                        else -> CoursePoint.GENERIC.value.toInt()
                                    }
                                } +
                            listOf(CoursePoint.GENERIC.value.toInt())
                // There is one segment between each pair of consecutive named points, so n points
                // give n-1 hiking entries. Four points give three.
                pathActivityCodes =
                    namedPointsIndexes.drop(1).map { Activity.HIKING.sport }
                pathSubActivityCodes =
                    namedPointsIndexes.drop(1).map { Activity.HIKING.subSport }
                pathRoutingModes =
                    namedPointsIndexes.drop(1).map { RoutingMode.Calculated.toProtoRoutingMode() }
                pathCoordsList = originalCoords
                pathAltitudesList = originalAltitudes
            }

            // Only valid path points are used. If fewer than two survive, which is possible when
            // the named points passed the earlier check, the path size check below returns null.
            LineType.TRACK,
            LineType.ACTIVITY,
            -> {
                // the first and last path points become the named points
                pathCoordsList = validPathPoints.map { it.first }
                pathAltitudesList = validPathPoints.map { (_, index) ->
                    originalLine.pointsPart.altitudesList.getOrNull(index)
                        ?: 1E25F
                }
                namedCoords = listOfNotNull(pathCoordsList.firstOrNull(), pathCoordsList.lastOrNull())
                // The two end points are labelled from the point-number string resource, with "1"
                // and "2" as arguments.
                val rawNames = resources.getString(R.string.label_point_number, "1") to resources.getString(
                    R.string.label_point_number,
                    "2",
                )
                namedStrings = listOf(rawNames.first, rawNames.second)
                namedIcons = listOf(symbolCode(Symbol.BLUE_PIN), symbolCode(Symbol.BLUE_PIN))
                namedAltitudes = listOfNotNull(pathAltitudesList.firstOrNull(), pathAltitudesList.lastOrNull())
                namedCourseCodes = listOf(CoursePoint.GENERIC.value.toInt(), CoursePoint.GENERIC.value.toInt())
                // The indices point at the path's first and last entries. For example, five valid
                // path points give [0, 4].
                namedPointsIndexes = listOf(0, validPathPoints.size - 1)

                // A single segment spans the whole path, which matches the two named points.
                pathActivityCodes = listOf(Activity.HIKING.sport)
                pathSubActivityCodes = listOf(Activity.HIKING.subSport)
                pathRoutingModes = listOf(RoutingMode.Calculated.toProtoRoutingMode())
            }

            else -> {}
        }

        // Each per-segment list must hold exactly one entry fewer than the named-point list. A
        // route with three named points needs three indices and two routing modes, sports and
        // sub-sports.
        if (namedCoords.size <= 1) return null
        if (pathCoordsList.size <= 1) return null
        if (namedPointsIndexes.size != namedCoords.size) return null
        if (pathRoutingModes.size != namedPointsIndexes.size - 1) return null
        if (pathActivityCodes.size != namedPointsIndexes.size - 1) return null
        if (pathSubActivityCodes.size != namedPointsIndexes.size - 1) return null

        // distances
        val points = pathCoordsList.mapNotNull {
            fromPackedLatLon(it, coordSystem).takeIf { geoPoint -> GeoMath.isValid(geoPoint) }
        }
        val distance = points.cumulativeDistances()

        // The original proto coordinate system is kept, so the packed values still decode the same
        // way.
        val pointsPart = LibraryLineDataProto.LineData.PointsPart.newBuilder()
            .setCoordinateSystem(originalLine.pointsPart.coordinateSystem)
            // named points
            .addAllNamedPointPositions(namedCoords) // positions
            .addAllNamedPointStrings(namedStrings) // strings
            .addAllNamedPointIcons(namedIcons) // icons
            .addAllNamedPointAltitudes(namedAltitudes) // altitudes
            .addAllNamedPointFitTypes(namedCourseCodes)
            .addAllNamedPointIndices(namedPointsIndexes)
            // path
            .addAllPositions(pathCoordsList) // coordinates
            .addAllAltitudes(pathAltitudesList) // altitudes
            .addAllSegmentSports(pathActivityCodes) // activities
            .addAllSegmentSubSports(pathSubActivityCodes)
            .addAllRoutingMode(pathRoutingModes)
            .addAllNamedPointDistances(namedCoords.cumulativeDistancesFromIds())
            .build()

        // stats
        val geoPoints = pathCoordsList.map { fromPackedLatLon(it, coordSystem) }
        // The distance is the path length in meters over the new path coordinates. These were all
        // filtered as valid earlier.
        val newPolyDistance = (geoPoints.pathLengthMeters() * 1.0).toFloat()
        val (ascent, descent) = pathAltitudesList.ascentDescent()

        // Every stat is recomputed from the rebuilt path rather than copied, because the path may
        // have lost invalid points or been replaced by the named points.
        val statsPart =
            LibraryLineDataProto.LineData.StatsPart.newBuilder()
                .setDistance(newPolyDistance)
                .setTotalAscent(ascent.toFloat())
                .setTotalDescent(descent.toFloat())
                .setMaxElevation(pathAltitudesList.maxValue())
                .setMinElevation(pathAltitudesList.minValue())

        // The result has only the points and stats parts set.
        return LibraryLineDataProto.LineData.newBuilder()
            .setPointsPart(pointsPart)
            .setStatsPart(statsPart)
            .build()
    }
}
