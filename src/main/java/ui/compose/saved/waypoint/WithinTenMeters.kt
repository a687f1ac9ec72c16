package ui.compose.saved.waypoint

import geomath.GeoPoint2d
import geomath.distanceMeters

/**
 * The comparison is strict, so a point exactly 10.0 meters away is not within range.
 */
private fun isWithinTenMeters(selectedPoint: GeoPoint2d?, travelPoint: GeoPoint2d): Boolean {
    val meters = calculatePointDistance(selectedPoint, travelPoint)
    return meters < 10.0
}

// Without a selected point the distance counts as ten meters, so it is never treated as close
private fun calculatePointDistance(selectedPoint: GeoPoint2d?, travelPoint: GeoPoint2d): Double =
    if (selectedPoint != null) selectedPoint.distanceMeters(travelPoint) else 10.0
