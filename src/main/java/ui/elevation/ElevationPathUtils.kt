package ui.elevation

import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.bearingBetween
import geomath.distanceMeters
import kotlin.math.ceil
import rf.meters

/**
 * Given A and B point, it creates a new point on the way towards B from A with offset
 * @param startPoint  starting point to create offset point from - start point
 * @param endPoint end point to check bearing from start point - end point
 * @param offset distance in meters from the start point
 * @return  new point
 */
fun offsetPoint(startPoint: GeoPoint2d, endPoint: GeoPoint2d, offset: Double): GeoPoint2d {
    // destinationPoint takes a bearing in degrees and a distance in kilometers, so both are
    // converted here.
    val bearing = bearingBetween(startPoint, endPoint).toDegrees()
    return GeoMath.destinationPoint(
        startPoint,
        bearing,
        offset.meters.toKilometers()
    )
}

/**
 * Interpolates points between provided points to ensure maximum distance between points is maxSpacing
 * @receiver points on the path
 * @param maxSpacing maximum spacing between points
 * @return new list of points
 */
fun Iterable<GeoPoint2d>.interpolatePoints(maxSpacing: Double): List<GeoPoint2d> {
    // Kept in kilometers so it is in the same unit as the segment lengths and the destinationPoint
    // distances.
    val maxSpacing = maxSpacing.meters.toKilometers()
    val interpolatedPoints = mutableListOf<GeoPoint2d>()
    // first() throws NoSuchElementException on empty input. A single point comes back as a
    // one-element list.
    interpolatedPoints += first()
    zipWithNext { start, end ->
        val spacing = distanceMeters(start, end).toKilometers()
        // For example, a 2.5 km segment with a 1 km limit gives ceil(2.5) = 3 steps of about 0.833
        // km, so 2 inner points are added. A zero-length segment adds only its end.
        val pointsNumber = ceil(spacing / maxSpacing).toInt()
        if (pointsNumber > 1) {
            val stepDistance = spacing / pointsNumber
            val azimuth = bearingBetween(start, end).toDegrees()
            (1 until pointsNumber).forEach { i ->
                val interpolatedPoint = GeoMath.destinationPoint(start, azimuth, stepDistance * i)
                interpolatedPoints.add(interpolatedPoint)
            }
        }
        interpolatedPoints.add(end)
    }

    return interpolatedPoints
}
