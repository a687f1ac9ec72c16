/*
 * Turns a line's protobuf data into LibraryLinePoints and derives bounds, point counts, routing
 * modes, slices and statistics from it. toLibraryLinePoints picks the points class by line type or
 * model subtype and falls back to Empty. computeStatistics builds on it, preferring the recorded
 * distance and elapsed time from the stats part and otherwise deriving them from the points and
 * timestamps.
 */
package ui.collection

import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.sync.RoutingMode
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.boundingRectOf
import geomath.pathLengthMeters
import java.util.Date
import java.util.concurrent.TimeUnit
import rf.Distance
import rf.Duration
import util.safeSlice

val EPOCH_DATE = Date(0L)

val MAX_UNSIGNED_SHORT = 65_535

/**
 * Takes the coordinate system of the first position and falls back to WGS84 when the line has no
 * positions.
 */
fun LibraryLinePoints.coordinateSystem(): GeoCoordinateSystem =
    segmentedLine.getPositions().firstOrNull()?.coordinateSystem ?: GeoCoordinateSystem.WGS84

/** Treats a straight leg as calculated when its segment has more than two points. */
internal fun List<RoutingMode>.withCalculatedSegments(segments: List<List<*>>): List<RoutingMode> =
    mapIndexed { index, mode ->
        when (mode) {
            RoutingMode.Calculated -> mode
            RoutingMode.Straight -> {
                val segment = segments.getOrNull(index)
                // For modes [Straight, Straight] with segments of 5 and 2 points, the result is
                // [Calculated, Straight]; a missing segment keeps Straight.
                if (segment != null && segment.size > 2) RoutingMode.Calculated else RoutingMode.Straight
            }
        }
    }

/**
 * Only the named variants report a count; every other variant and a null receiver give 0.
 */
fun LibraryLinePoints?.getPointCount(): Int = when (this) {
    is LibraryLinePoints.GenericAndNamed -> namedPositions.count()
    is LibraryLinePoints.Named -> namedPositions.count()
    else -> 0
}

fun LibraryLinePoints.computeBounds(): GeoRect2? {
    val positions = segmentedLine.getPositions()

    return if (positions.isEmpty()) {
        null
    } else if (positions.size == 1) {
        // A single position collapses into a zero-size rectangle
        GeoRect2(positions.first(), positions.first())
    } else {
        positions.boundingRectOf()
    }
}

/**
 * When the slice has at most one point, falls back to the points at startIndex and at endIndex + 1
 * clamped to lastIndex, returning them only if both exist, so the result never holds exactly one
 * point. With 3 points, startIndex 2 and endIndex 5, the end clamps to 2 and the last point is
 * returned twice.
 */
internal fun List<GeoPoint2d>.sliceValid(startIndex: Int, endIndex: Int): List<GeoPoint2d> {
    val end = minOf(lastIndex, endIndex + 1)

    val slice = safeSlice(startIndex, endIndex)
    if (slice.size <= 1) {
        val startPoint = getOrNull(startIndex)
        val endPoint = getOrNull(end)

        return listOfNotNull(startPoint, endPoint).takeUnless { it.size < 2 } ?: emptyList()
    }

    return slice
}

/**
 * Unlike sliceValid, the fallback end is endIndex clamped to lastIndex without the +1, and a
 * missing value becomes 1E25F instead of dropping the pair. The fallback therefore always has two
 * values; an empty list gives [1E25F, 1E25F].
 */
internal fun List<Float>.sliceOrDefault(startIndex: Int, endIndex: Int): List<Float> {
    val end = minOf(endIndex, lastIndex)

    val slice = safeSlice(startIndex, endIndex)
    if (slice.size <= 1) {
        val startFloat = getOrNull(startIndex)
        val endFloat = getOrNull(end)

        return listOf(startFloat ?: 1E25F, endFloat ?: 1E25F)
    }

    return slice
}

/**
 * Other line types, or a null from create, give Empty.
 */
fun LineType.toLibraryLinePoints(data: LibraryLineDataProto.LineData): LibraryLinePoints =
    when (this) {
        LineType.ROUTE -> LibraryLinePoints.Named.create(data)
        LineType.COURSE -> LibraryLinePoints.GenericAndNamed.create(data)
        LineType.TRACK, LineType.ACTIVITY -> LibraryLinePoints.Generic.create(data)
        else -> null
    } ?: LibraryLinePoints.Empty()

/**
 * create can yield null, which becomes Empty.
 */
internal fun LibraryObjectModel.LibraryLineModel.toLibraryLinePoints(data: LibraryLineDataProto.LineData): LibraryLinePoints =
    when (this) {
        is LibraryObjectModel.LibraryLineModel.Route -> LibraryLinePoints.Named.create(data)
        is LibraryObjectModel.LibraryLineModel.Course -> LibraryLinePoints.GenericAndNamed.create(data)
        is LibraryObjectModel.LibraryLineModel.Activity,
        is LibraryObjectModel.LibraryLineModel.Track,
        -> LibraryLinePoints.Generic.create(data)
    } ?: LibraryLinePoints.Empty()

internal fun LibraryObjectModel.LibraryLineModel.computeStatistics(
    data: LibraryLineDataProto.LineData,
): LibraryLineStatistics {
    val points = toLibraryLinePoints(data)
    val stats = data.statsPart
    // 1E25F and -1 mark values that were not recorded
    val hasDistance = stats.hasDistance() && stats.distance != 1E25F
    val hasElapsedTime = stats.hasElapsedTime() && stats.elapsedTime != -1
    val firstTimestamp = data.pointsPart.timestampsList.firstOrNull()
    val lastTimestamp = data.pointsPart.timestampsList.lastOrNull()

    val length = if (hasDistance) {
        Distance(stats.distance.toDouble())
    } else {
        // Sums each segment's path length separately, so any gap between segments adds no length.
        Distance(points.segmentedLine.getSegmentPositions().map { it.pathLengthMeters() }.sum())
    }
    val duration = if (hasElapsedTime) {
        Duration(stats.elapsedTime.toDouble())
    } else if (firstTimestamp != null && lastTimestamp != null) {
        // Timestamps are in seconds, as the startDate conversion below shows, so a first timestamp
        // of 100 and a last of 160 give a duration of 60.0.
        Duration((lastTimestamp - firstTimestamp).toDouble())
    } else {
        Duration(0.0)
    }
    // Counts every position of the segmented line, whereas getPointCount counts named positions
    // only.
    val pointCount = points.segmentedLine.getPositions().size
    // A first timestamp of 0 or below gives no start date rather than the epoch.
    val startDate = if (firstTimestamp != null && firstTimestamp > 0) {
        Date(TimeUnit.SECONDS.toMillis(firstTimestamp.toLong()))
    } else {
        null
    }
    return LibraryLineStatistics(length, duration, pointCount, startDate)
}
