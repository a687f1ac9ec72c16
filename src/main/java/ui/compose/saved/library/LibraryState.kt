/*
 * Pairs a user location with a distance system, which are the inputs the item builders need to
 * compute distances.
 */
package ui.compose.saved.library

import geomath.GeoPoint2d
import ui.settings.units.DistanceSystem

internal data class LibraryState(
    val userLocation: GeoPoint2d,
    val distanceSystem: DistanceSystem,
)
