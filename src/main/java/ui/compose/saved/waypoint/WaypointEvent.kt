/*
 * Defines the closed set of waypoint events: five argument-free singletons, and four data classes
 * that carry a UUID, a name, a center point or a collection UUID.
 */
package ui.compose.saved.waypoint

import geomath.ParcelableGeoPoint2d
import java.util.UUID

/**
 * Because the class is sealed, a when over WaypointEvent can cover all nine subtypes without an
 * else branch.
 */
sealed class WaypointEvent {

    object Done : WaypointEvent()

    object Back : WaypointEvent()

    object Add : WaypointEvent()

    object Cancel : WaypointEvent()

    object Delete : WaypointEvent()

    data class CollectionClick(val collectionUuid: UUID): WaypointEvent()

    data class Navigate(val uuid: UUID, val name: String, val centerPoint: ParcelableGeoPoint2d) :
        WaypointEvent()

    data class Share(val uuid: UUID, val name: String) : WaypointEvent()

    data class EditCoordinates(val centerPoint: ParcelableGeoPoint2d) : WaypointEvent()
}
