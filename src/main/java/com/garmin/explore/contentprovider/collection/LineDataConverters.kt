/*
 * Converts parsed GPX routes, tracks and waypoints into library entities and protobuf line data,
 * and maps line colors between the library palette and GPX display colors. toCourse, toTrack and
 * toWaypoint build database entities with random UUIDs and fall back to supplied names, times and
 * symbols. The two toLineDataProto functions fill a PointsPart and then a StatsPart on one
 * LineData builder, using only points whose latitude and longitude both parse as doubles.
 * Elevation stats go through minValue, maxValue and ascentDescent, which return UNSET_VALUE when
 * there is nothing to measure. Course timestamps come from cumulativeDistances rather than from
 * GPX times.
 */
package com.garmin.explore.contentprovider.collection

import com.garmin.explore.assets.Activity
import com.garmin.explore.assets.LineColor
import com.garmin.explore.assets.Symbol
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.fit.CoursePoint
import com.garmin.gpx.DisplayColor
import app.device.UnitId
import app.display.symbolCode
import app.display.labelToSymbol
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import geo.GeoPacking
import geo.LongUnboxer
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.distanceOf
import geomath.pathLengthMeters
import app.gpx.GpxRte
import app.gpx.GpxTrk
import app.gpx.GpxWaypoint
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Marks a missing elevation value.
 */
private const val UNSET_VALUE: Float = 10_000_000_000_000_000_000_000_000f

/**
 * Running totals of the distances between consecutive points divided by the default speed, starting at 0.
 */
internal fun List<GeoPoint2d>.cumulativeDistances(): List<Int> =
    zipWithNext { p1, p2 -> distanceOf(p1, p2) }
        .map { (it.meters / GpxDatabaseConverter.defaultSpeed.metersPerSecond).toInt() }
        .runningFold(0) { total, value -> total + value }

/**
 * Ignores UNSET_VALUE entries; an empty list, or one holding only UNSET_VALUE, yields UNSET_VALUE.
 */
internal fun List<Float>.minValue() = filterNot { it == UNSET_VALUE }.minOrNull() ?: UNSET_VALUE

/**
 * Same rule as minValue: UNSET_VALUE entries are skipped, and UNSET_VALUE is returned when nothing
 * is left.
 */
internal fun List<Float>.maxValue() = filterNot { it == UNSET_VALUE }.maxOrNull() ?: UNSET_VALUE

/**
 * Sums positive steps into ascent and the size of negative steps into descent, e.g. [100, 120,
 * 110, 130] gives 40 up and 10 down.
 */
internal fun List<Float>.ascentDescent(): Pair<Float, Float> {
    // An empty list also passes this check, because all is true on no elements, so both totals
    // come back as UNSET_VALUE.
    if (all { it == UNSET_VALUE }) {
        return UNSET_VALUE to UNSET_VALUE
    }

    var ascent = 0f
    var descent = 0f

    zipWithNext { a, b ->
        val difference = b - a
        if (difference > 0) {
            ascent += difference
        } else {
            // A zero difference lands here but subtracts nothing, so flat steps change neither
            // total.
            descent -= difference
        }
    }

    return ascent to descent
}

/**
 * Converting to a course.
 * [GpxRte] - course definition.
 * [Date]   - course creation date, defaulted to now.
 * [String] - course name fallback in case no name is provided by the course definition.
 */
internal fun GpxRte.toCourse(
    source: UnitId?,
    creationDate: Date?,
    partHistory: PartHistory,
    undefinedCourseName: String?
): LineEntity? = points?.run {
    // The return leaves toCourse itself, because run is inline; a null points list also yields
    // null through the safe call.
    if (isEmpty()) {
        return null
    }

    val now = creationDate ?: Date()
    // The stored coordinate pair takes its latitude and its longitude from separate searches, so
    // they can come from different points.
    val start = firstOrNull { it.latitude?.toDoubleOrNull() != null }
    val finish = firstOrNull { it.longitude?.toDoubleOrNull() != null }

    // The color index is null when the route has no display color or no LineColor maps to it, and
    // a missing source becomes UnitId(0u).
    LineEntity(
        UUID.randomUUID(),
        now,
        partHistory,
        partHistory,
        start?.latitude!!.toDouble(),
        finish?.longitude!!.toDouble(),
        DbCoordinateSystem.WGS84,
        name?.takeIf { it.isNotBlank() } ?: undefinedCourseName,
        partHistory,
        routeExtensions?.displayColor?.toLineColor()?.index,
        LineType.COURSE,
        source ?: UnitId(0u),
        partHistory,
        0,
        0,
        partHistory,
        firstOrNull { it.time != null }?.time,
        null,
        null,
        partHistory
    )
}

internal fun GpxTrk.toTrack(
    source: UnitId?,
    creationDate: Date = Date(),
    partHistory: PartHistory,
    undefinedTrackName: String? = null
): LineEntity? = segments?.run {
    // Flattens every segment's points in order; a segment with null points contributes nothing.
    val points = this@run.fold(mutableListOf<GpxWaypoint>()) { list, segment -> list.apply { addAll(segment.points.orEmpty()) } }
    if (points.isEmpty()) {
        return null
    }

    val start = points.firstOrNull { it.latitude?.toDoubleOrNull() != null }
    val finish = points.firstOrNull { it.longitude?.toDoubleOrNull() != null }

    LineEntity(
        UUID.randomUUID(),
        creationDate,
        partHistory,
        partHistory,
        start?.latitude!!.toDouble(),
        finish?.longitude!!.toDouble(),
        DbCoordinateSystem.WGS84,
        name?.takeIf { it.isNotBlank() } ?: undefinedTrackName,
        partHistory,
        trackExtensions?.displayColor?.toLineColor()?.index,
        LineType.TRACK,
        source ?: UnitId(0u),
        partHistory,
        0,
        0,
        partHistory,
        points.firstOrNull { it.time != null }?.time,
        null,
        null,
        partHistory
    )
}

/**
 * Unparseable coordinates become null, a blank or missing name takes fallbackName, and a symbol
 * label that does not map falls back to fallbackSymbol.
 */
internal fun GpxWaypoint.toWaypoint(
    partHistory: PartHistory,
    fallbackTime: Date = Date(),
    fallbackName: String = "",
    fallbackSymbol: Symbol = Symbol.BLUE_FLAG
) = WaypointEntity(
    UUID.randomUUID(),
    WaypointEntity.DataPart(
        creationDate = time ?: fallbackTime,
        elevationMeters = elevation,
        latitude = latitude?.toDoubleOrNull(),
        longitude = longitude?.toDoubleOrNull(),
        coordinateSystem = DbCoordinateSystem.WGS84,
        name = name?.takeIf { it.isNotBlank() } ?: fallbackName,
        rawSymbol = symbolCode(symbol?.labelToSymbol() ?: fallbackSymbol)
    ),
    partHistory,
    partHistory,
    null
)

/**
 * Returns null when either coordinate is missing or unparseable, or when GeoMath.isValid rejects
 * the pair.
 */
internal fun GpxWaypoint.toLatLng(): GeoPoint2d? {
    val lat = this.latitude?.toDoubleOrNull() ?: return null
    val lon = this.longitude?.toDoubleOrNull() ?: return null
    return GeoPoint2d(lat, lon).let { point ->
        return@toLatLng if (GeoMath.isValid(point)) point else null
    }
}

/**
 * The when is exhaustive over LineColor, so each new constant needs a branch here. toLineColor
 * also depends on it.
 */
internal fun LineColor.toDisplayColor(): DisplayColor = when (this) {
    LineColor.BLACK -> DisplayColor.BLACK
    LineColor.BLUE -> DisplayColor.BLUE
    LineColor.CYAN -> DisplayColor.CYAN
    LineColor.DARK_BLUE -> DisplayColor.DARK_BLUE
    LineColor.DARK_CYAN -> DisplayColor.DARK_CYAN
    LineColor.DARK_GRAY -> DisplayColor.DARK_GRAY
    LineColor.DARK_GREEN -> DisplayColor.DARK_GREEN
    LineColor.DARK_MAGENTA -> DisplayColor.DARK_MAGENTA
    LineColor.DARK_RED -> DisplayColor.DARK_RED
    LineColor.DARK_YELLOW -> DisplayColor.DARK_YELLOW
    LineColor.GREEN -> DisplayColor.GREEN
    LineColor.LIGHT_BLUE -> DisplayColor.TRANSPARENT
    LineColor.LIGHT_GRAY -> DisplayColor.LIGHT_GRAY
    LineColor.MAGENTA -> DisplayColor.MAGENTA
    LineColor.RED -> DisplayColor.RED
    LineColor.WHITE -> DisplayColor.WHITE
    LineColor.YELLOW -> DisplayColor.YELLOW
}

/**
 * Reverse lookup by a linear scan: the first LineColor whose forward mapping equals this color
 * wins, and unmatched colors give null.
 */
private fun DisplayColor.toLineColor(): LineColor? = LineColor.values().firstOrNull { it.toDisplayColor() == this }

/**
 * Converting [GpxRte] to a course LineData.
 */
internal fun GpxRte.toLineDataProto(
    namedPoints: List<GpxWaypoint>,
    namedPointsIndices: List<Int>,
    defaultPointName: String
): LibraryLineDataProto.LineData {
    val lineData = LibraryLineDataProto.LineData.newBuilder()

    val routePoints = this.points?.filter {
        it.latitude?.toDoubleOrNull() != null && it.longitude?.toDoubleOrNull() != null
    }.orEmpty()

    // The emptiness check runs on the unfiltered list, so named points that all fail parsing leave
    // waypoints empty instead of falling back to routePoints.
    val waypoints = if (namedPoints.isEmpty()) {
        routePoints
    } else {
        namedPoints.filter {
            it.latitude?.toDoubleOrNull() != null && it.longitude?.toDoubleOrNull() != null
        }
    }

    // 1st and last points are always "Generic"
    val courseTypes = waypoints.indices.map {
        // A single waypoint is both first and last; four waypoints give GENERIC, SHAPING, SHAPING,
        // GENERIC.
        if (it == 0 || it == waypoints.lastIndex) {
            CoursePoint.GENERIC.value.toInt()
        } else {
            CoursePoint.SHAPING.value.toInt()
        }
    }

    // One segment lies between each pair of consecutive indices, e.g. 5 indices give 4 segments;
    // empty or single-index input gives 0.
    val segmentCount = max(namedPointsIndices.size - 1, 0)

    // Part 1: PointsPart
    val pointsPart = LibraryLineDataProto.LineData.PointsPart.newBuilder()

    // toLatLng also drops points that GeoMath.isValid rejects, so this list can be shorter than
    // waypoints.
    val actualPoints = waypoints.mapNotNull { it.toLatLng() }
    // Follows routePoints one to one. Falls back to actualPoints when the route has no point with
    // parseable coordinates.
    val allRoutePoints = routePoints.map { GeoPoint2d(it.latitude!!.toDouble(), it.longitude!!.toDouble()) }.takeIf { it.isNotEmpty() } ?: actualPoints
    pointsPart.addAllNamedPointPositions(waypoints.map { GeoPacking.pack(LongUnboxer.instance, it.latitude!!.toDouble(), it.longitude!!.toDouble()) })

    pointsPart.addAllNamedPointAltitudes(waypoints.map { it.elevation?.toFloat() ?: UNSET_VALUE })

    // The default name gets a 1-based position, so an unnamed third waypoint is formatted with 3.
    pointsPart.addAllNamedPointStrings(
        waypoints.mapIndexed { index, wpt ->
            wpt.name?.takeIf { it.isNotBlank() } ?: defaultPointName.format(index + 1)
        }
    )

    // GENERIC points default to the blue pin code and the rest to 65535, and a symbol label that
    // maps to a Symbol overrides either default.
    pointsPart.addAllNamedPointIcons(
        waypoints.mapIndexed { index: Int, wpt: GpxWaypoint ->
            var color = if (courseTypes[index] == CoursePoint.GENERIC.value.toInt()) {
                symbolCode(Symbol.BLUE_PIN)
            } else {
                65535
            }

            wpt.symbol?.let { symbol ->
                symbol.labelToSymbol()?.let {
                    color = symbolCode(it)
                }
            }

            color
        }
    )

    // The indices are added exactly as the caller passed them; nothing here checks them against
    // the waypoint count.
    pointsPart.addAllNamedPointIndices(namedPointsIndices)

    pointsPart.addAllNamedPointFitTypes(courseTypes)

    pointsPart.addAllAltitudes(routePoints.map { it.elevation?.toFloat() ?: UNSET_VALUE })

    pointsPart.addAllPositions(
        routePoints.map { GeoPacking.pack(LongUnboxer.instance, it.latitude!!.toDouble(), it.longitude!!.toDouble()) }
    )

    pointsPart.addAllRoutingMode(List(segmentCount) { LibraryLineDataProto.RoutingMode.Calculated })
    pointsPart.addAllSegmentSports(List(segmentCount) { Activity.HIKING.sport })
    pointsPart.addAllSegmentSubSports(List(segmentCount) { Activity.HIKING.subSport })

    // Running sums in meters from the first valid named point, e.g. legs of 100 and 50 give [0,
    // 100, 150].
    val distances = actualPoints.zipWithNext { a, b -> distanceOf(a, b).meters.toFloat() }
    pointsPart.addAllNamedPointDistances(distances.runningFold(0f) { total, distance -> total + distance })

    // Each leg is divided by the default speed and truncated before summing; if that speed were 2
    // m/s, legs of 10 m and 25 m would give [0, 5, 17].
    pointsPart.addAllTimestamps(allRoutePoints.cumulativeDistances())

    lineData.setPointsPart(pointsPart.build())

    // Part 2: StatsPart
    val statsPart = LibraryLineDataProto.LineData.StatsPart.newBuilder()

    // The distance stat covers the route points, but the elevation stats below use only the
    // waypoints.
    statsPart.setDistance(routePoints.map { GeoPoint2d(it.latitude!!.toDouble(), it.longitude!!.toDouble()) }.pathLengthMeters().toFloat())

    // Waypoints with no elevation are skipped, so if none has one, all four stats are UNSET_VALUE.
    val waypointElevations = waypoints.mapNotNull { it.elevation?.toFloat() }

    waypointElevations.let {
        statsPart.setMaxElevation(it.maxValue())
        statsPart.setMinElevation(it.minValue())

        val ascentDescent = it.ascentDescent()
        statsPart.setTotalAscent(ascentDescent.first)
        statsPart.setTotalDescent(ascentDescent.second)
    }

    lineData.setStatsPart(statsPart.build())

    return lineData.build()
}

/**
 * Converting [GpxTrk] to a track LineData.
 */
internal fun GpxTrk.toLineDataProto(): LibraryLineDataProto.LineData {
    val lineData = LibraryLineDataProto.LineData.newBuilder()

    // points and starts grow together, so each start flag lines up with the position and altitude
    // at the same index.
    val points = mutableListOf<GpxWaypoint>()
    val starts = mutableListOf<Boolean>()

    // Extract all the points from all the segments
    segments?.forEach { segment ->
        // Filter out invalid points.
        var isPreviousPointValid = false

        segment.points?.forEach {
            val isPointValid = it.latitude?.toDoubleOrNull() != null && it.longitude?.toDoubleOrNull() != null
            if (isPointValid) {
                points.add(it)
                // A point is a start when the point before it in the same segment was invalid;
                // valid, invalid, valid, valid gives true, true, false.
                starts.add(!isPreviousPointValid)
            }
            isPreviousPointValid = isPointValid
        }
    }

    // Part 1: PointsPart
    val pointsPart = LibraryLineDataProto.LineData.PointsPart.newBuilder()

    pointsPart.addAllPositions(points.map { GeoPacking.pack(LongUnboxer.instance, it.latitude!!.toDouble(), it.longitude!!.toDouble()) })
    pointsPart.addAllAltitudes(points.map { it.elevation?.toFloat() ?: UNSET_VALUE })

    pointsPart.addAllStartFlags(starts)

    pointsPart.addAllTimestamps(
        points.map { point ->
            point.time?.let {
                // Converts milliseconds to whole seconds and keeps the low 32 bits as an Int;
                // points without a time get -1.
                TimeUnit.MILLISECONDS.toSeconds(it.time).toUInt().toInt()
            } ?: -1
        }
    )

    lineData.setPointsPart(pointsPart.build())

    // Part 2: StatsPart
    val statsPart = LibraryLineDataProto.LineData.StatsPart.newBuilder()

    statsPart.setDistance(points.map { GeoPoint2d(it.latitude!!.toDouble(), it.longitude!!.toDouble()) }.pathLengthMeters().toFloat())

    // Only points that have an elevation count, so an empty result makes every elevation stat
    // UNSET_VALUE.
    val trackElevations = points.mapNotNull { it.elevation?.toFloat() }

    trackElevations.let {
        statsPart.setMaxElevation(it.maxValue())
        statsPart.setMinElevation(it.minValue())

        val ascentDescent = it.ascentDescent()
        statsPart.setTotalAscent(ascentDescent.first)
        statsPart.setTotalDescent(ascentDescent.second)
    }

    lineData.setStatsPart(statsPart.build())

    return lineData.build()
}
