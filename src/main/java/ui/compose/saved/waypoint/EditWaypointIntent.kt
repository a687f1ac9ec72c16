package ui.compose.saved.waypoint

import geomath.GeoPoint2d

/** What the edit screen asks of its view model: centre the map on a point (the waypoint's, else the device's). */
sealed class EditWaypointIntent {
    data class SetMapCenterLocation(val point: GeoPoint2d?) : EditWaypointIntent()
}
