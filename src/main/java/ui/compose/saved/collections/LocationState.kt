package ui.compose.saved.collections

import geomath.GeoPoint2d

/**
 * The user's position as the collections screen last saw it; it starts at the last known point
 * and each location fix replaces it.
 */
data class LocationState(val declination: GeoPoint2d) {
    fun withPoint(point: GeoPoint2d): LocationState = copy(declination = point)
}
