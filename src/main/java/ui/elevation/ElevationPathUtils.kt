package ui.elevation

import geomath.GeoPoint2d
import geomath.bearingBetween
import geomath.destination
import geomath.distanceOf
import kotlin.math.ceil
import rf.meters

object ElevationPathUtils {
/**
 * Given A and B point, it creates a new point on the way towards B from A with offset
 * @param startPoint  starting point to create offset point from - start point
 * @param endPoint end point to check bearing from start point - end point
 * @param offset distance in meters from the start point
 * @return  new point
 */
fun offsetPoint(startPoint: GeoPoint2d, endPoint: GeoPoint2d, offset: Double): GeoPoint2d {
    // destination takes a bearing in radians and a distance in kilometers.
    val bearing = startPoint.bearingBetween(endPoint).radians
    return startPoint.destination(
        bearing,
        offset.meters.toKilometers()
    )
}

/**
 * Interpolates points between provided points to ensure maximum distance between points is maxSpacing
 * @param points points on the path
 * @param maxSpacing maximum spacing between points
 * @return new list of points
 */
fun interpolatePoints(points: Iterable<GeoPoint2d>, maxSpacing: Double): List<GeoPoint2d> {
    // Kept in kilometers so it is in the same unit as the segment lengths and the destination
    // distances.
    val maxSpacing = maxSpacing.meters.toKilometers()
    val interpolatedPoints = mutableListOf<GeoPoint2d>()
    // first() throws NoSuchElementException on empty input. A single point comes back as a
    // one-element list.
    interpolatedPoints += points.first()
    points.zipWithNext { start, end ->
        val spacing = distanceOf(start, end).toKilometers()
        // For example, a 2.5 km segment with a 1 km limit gives ceil(2.5) = 3 steps of about 0.833
        // km, so 2 inner points are added. A zero-length segment adds only its end.
        val pointsNumber = ceil(spacing / maxSpacing).toInt()
        if (pointsNumber > 1) {
            val stepDistance = spacing / pointsNumber
            val azimuth = start.bearingBetween(end).radians
            (1 until pointsNumber).forEach { i ->
                val interpolatedPoint = start.destination(azimuth, stepDistance * i)
                interpolatedPoints.add(interpolatedPoint)
            }
        }
        interpolatedPoints.add(end)
    }

    return interpolatedPoints
}
}
