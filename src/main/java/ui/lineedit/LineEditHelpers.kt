/*
 * Turns a touch on the map into hit-test results for line editing: saved waypoints, map point
 * features, existing edit points and polyline segments, each tested against a pixel tolerance
 * around the touch. Pixel distances are compared squared, so every tolerance is squared before
 * comparison. resolvePickTarget combines the lookups by priority: a waypoint with a valid
 * coordinate, then a map point feature, then an optional road-snapped position, and otherwise the
 * raw projected touch location. The waypoint lookup blocks the calling thread until its query
 * returns.
 */
package ui.lineedit

import android.view.MotionEvent
import com.garmin.explore.assets.Symbol
import com.garmin.fit.CoursePoint
import com.garmin.mapengine.FeatureType
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapPick
import app.library.entity.WaypointEntity
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.fromOrigin
import geomath.inset
import geomath.minus
import geomath.MapViewport
import geomath.PixelPoint
import geomath.ScreenPoint
import geomath.distanceMeters
import geomath.isValid
import geomath.rectCenter
import geomath.toDoublePoint
import geomath.toGeoPoint2d
import geomath.toParcelable
import kotlin.math.roundToInt
import ui.compose.util.toGeoPoint
import ui.map.MapPickWaypointIndex

/**
 * Asks the engine for picks near the touch and keeps only point features, ordered by geographic
 * distance from their bounding-box center to target. The first one whose center also projects
 * within tolerance pixels of the touch is returned, so the pixel test filters and the meter
 * distance ranks.
 */
private fun findNearestPointFeature(
    mapEngine: MapEngine,
    screenPoint: ScreenPoint,
    projection: MapViewport,
    target: GeoPoint2d,
    tolerance: Int,
): MapPick? =
    mapEngine.pick(screenPoint, 15, projection)
        .objects
        .filter { it.featureType == FeatureType.Point }
        .sortedBy {
            it.mbr.rectCenter().distanceMeters(target)
        }
        .firstOrNull { pick ->
            screenPoint.toDoublePoint().squaredDistanceTo(projection.toPixel(pick.mbr.rectCenter())) <= tolerance * tolerance
        }

/**
 * Queries waypoints inside a square grown by tolerance pixels on every side of the touch,
 * converted to a geographic rectangle, and returns the one closest in meters to the touched
 * coordinate.
 */
internal fun MapPickWaypointIndex.findWaypointAt(motionEvent: MotionEvent, projection: MapViewport, tolerance: Int): WaypointEntity? {
    val screenPoint = ScreenPoint(motionEvent.x.roundToInt(), motionEvent.y.roundToInt())
    val inflated = fromOrigin(screenPoint, 0, 0).inset(-tolerance, -tolerance)
    val target = projection.fromScreen(screenPoint)
    val boundsRect = projection.boundsToRect(inflated)

    return waypointsInRectSingle(boundsRect)
        .blockingGet()
        .minByOrNull {
            // Waypoints with invalid coordinates rank as infinitely far, so they come last but are
            // still returned when they are the only candidates; resolvePickTarget checks validity
            // again.
            it.toGeoPoint().takeIf { raw -> raw.isValid() }
                ?.let { raw -> GeoMath.transform(raw, projection.coordinateSystem) }
                ?.let { point2d -> point2d.distanceMeters(target) }
                ?: Double.POSITIVE_INFINITY
        }
}

internal fun MotionEvent.toScreenPoint(): PixelPoint =
    PixelPoint(x.toDouble(), y.toDouble())

/**
 * When playbackCurrentIndex is given, that point and its two neighbours cannot be picked. Among
 * points tied at the smallest pixel distance, a higher layer wins, then a higher index: two
 * same-layer ties at indices 2 and 5 return 5.
 */
internal fun List<LineEditPoint>.firstEditPointWithIndex(
    pickedScreenPoint: PixelPoint,
    projection: MapViewport,
    tolerance: Int,
    playbackCurrentIndex: Int? = null,
): Pair<LineEditPoint, Int>? {
    // Skip points adjacent to the dragging point
    val distances = mapIndexed { index, point ->
        Triple(index, point, projection.toPixel(point.point.toGeoPoint2d()).squaredDistanceTo(pickedScreenPoint))
    }.filter { (index, _, _) ->
        playbackCurrentIndex == null || (index != playbackCurrentIndex && index != playbackCurrentIndex + 1 && index != playbackCurrentIndex - 1)
    }

    // Extract minimum distance
    val pickedLineEditPoint = distances.map { it.third }.minOrNull()
        // Extract index with minimum distance, prefer points in higher layers
        ?.let { minDistance ->
            distances
                .filter { (_, _, distance) -> distance == minDistance }
                .sortedWith { lhs, rhs ->
                    when {
                        (lhs.second.layer > rhs.second.layer) -> -1
                        (lhs.second.layer < rhs.second.layer) -> 1
                        else -> -(lhs.first - rhs.first)
                    }
                }
                .firstOrNull()
        } ?: return null

    val (index, point, squaredDistance) = pickedLineEditPoint

    // Only return selected point below tolerance
    if (squaredDistance > tolerance * tolerance) {
        return null
    }

    // Reject the pick if another point at the same position lies next to the dragging point
    val duplicateNextToDragged = withIndex().any { (i, p) ->
        point.point == p.point && i != index &&
            playbackCurrentIndex != null && i != playbackCurrentIndex &&
            (i == playbackCurrentIndex + 1 || i == playbackCurrentIndex - 1)
    }
    // Dragging index 4 and hitting index 7, which has the same coordinates as index 5, returns
    // null.
    return if (duplicateNextToDragged) null else point to index
}

internal fun List<LineEditPoint>.firstEditPointWithIndex(
    motionEvent: MotionEvent,
    projection: MapViewport,
    tolerance: Int,
    playbackCurrentIndex: Int? = null,
): Pair<LineEditPoint, Int>? =
    firstEditPointWithIndex(
        pickedScreenPoint = motionEvent.toScreenPoint(),
        projection = projection,
        tolerance = tolerance,
        playbackCurrentIndex = playbackCurrentIndex,
    )

/**
 * Returns the start index of the first segment in list order that lies within tolerance, not the
 * nearest one; touching the segment between points 2 and 3 returns 2. Lists with fewer than two
 * points return null.
 */
internal fun List<GeoPoint2d>.findHitSegmentIndex(
    motionEvent: MotionEvent,
    projection: MapViewport,
    tolerance: Int,
): Int? {
    val tolSquared = tolerance * tolerance

    for (i in 1 until size) {
        val prev = projection.toPixel(this[i - 1])
        val current = projection.toPixel(this[i])

        val distance = motionEvent.toScreenPoint().squaredDistanceToSegment(prev, current)

        if (distance <= tolSquared) {
            return i - 1
        }
    }

    return null
}

private fun PixelPoint.squaredDistanceTo(other: PixelPoint): Double =
    (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y)

/**
 * Returns the squared distance to p1 when the point lies before p1 along the segment, to p2 when
 * it lies beyond p2, and otherwise the squared perpendicular distance. For p1=(0,0), p2=(10,0) and
 * the point (5,3), both dot tests give -50, proj becomes (0,-3) and the result is 9. A zero-length
 * segment divides zero by zero, giving NaN, which fails the tolerance comparison.
 */
private fun PixelPoint.squaredDistanceToSegment(p1: PixelPoint, p2: PixelPoint): Double {
    val d1 = p2 - p1
    val d2 = p1 - this
    val d3 = this - p2

    if (dot(d1, d2) > 0) return dot(d2, d2)
    if (dot(d1, d3) > 0) return dot(d3, d3)

    val proj = d2 - d1 * (dot(d1, d2) / dot(d1, d1))
    return dot(proj, proj)
}

internal operator fun PixelPoint.times(scalar: Double): PixelPoint =
    PixelPoint(x * scalar, y * scalar)

private fun dot(p1: PixelPoint, p2: PixelPoint): Double =
    p1.x * p2.x + p1.y * p2.y

/**
 * Builds the same tolerance-grown geographic rectangle that findWaypointAt queries.
 */
internal fun eventBounds(motionEvent: MotionEvent, projection: MapViewport, tolerance: Int): GeoRect2 {
    val screenPoint = ScreenPoint(motionEvent.x.roundToInt(), motionEvent.y.roundToInt())
    return projection.boundsToRect(fromOrigin(screenPoint, 0, 0).inset(-tolerance, -tolerance))
}

internal fun resolvePickTarget(
    motionEvent: MotionEvent,
    waypointIndex: MapPickWaypointIndex,
    projection: MapViewport,
    mapEngine: MapEngine,
    tolerance: Int,
    allowShapePoints: Boolean = true,
    snapToRoad: Boolean = false,
): PointMarkerState {
    val screenPoint = ScreenPoint(motionEvent.x.roundToInt(), motionEvent.y.roundToInt())
    var resolved = projection.fromScreen(screenPoint)
    val waypoint = waypointIndex.findWaypointAt(
        motionEvent = motionEvent,
        projection = projection,
        tolerance = tolerance,
    )
    val waypointCoordinate = waypoint?.toGeoPoint()?.takeIf { it.isValid() }
    // Map features are only picked when no waypoint with a valid coordinate was found.
    val pick = if (waypoint != null && waypointCoordinate != null) {
        null
    } else {
        findNearestPointFeature(
            mapEngine = mapEngine,
            screenPoint = screenPoint,
            projection = projection,
            target = resolved,
            tolerance = tolerance,
        )
    }
    // Snapping applies only when snapToRoad and allowShapePoints are both set and nothing was
    // picked; a snapped point that fails validation counts as no snap.
    val snappedPoint = if (
        snapToRoad &&
        pick == null &&
        !(waypoint != null && waypointCoordinate != null) &&
        allowShapePoints
    ) {
        mapEngine.getSnappedPoint(resolved)?.takeIf { rawPoint -> GeoMath.isValidPoint(rawPoint) }
    } else {
        null
    }

    var title: String? = null
    var symbol: Symbol? = null
    var snappedFrom = CoursePoint.SHAPING

    // Branch order sets the precedence. If no branch matches, the raw touch coordinate is kept
    // with no label or symbol and the SHAPING type.
    when {
        waypoint != null && waypointCoordinate != null -> {
            resolved = waypointCoordinate
            title = waypoint.name
            symbol = Symbol.fromCode(waypoint.dataPart.rawSymbol)
            snappedFrom = CoursePoint.GENERIC
        }

        pick != null -> {
            resolved = pick.mbr.rectCenter()
            title = pick.title
            symbol = Symbol.BLUE_PIN
            snappedFrom = CoursePoint.GENERIC
        }

        snappedPoint != null -> {
            resolved = snappedPoint
            snappedFrom = CoursePoint.SHAPING
        }

    }

    return PointMarkerState(
        coordinates = resolved,
        label = title,
        symbol = symbol,
        pointType = snappedFrom,
    )
}
