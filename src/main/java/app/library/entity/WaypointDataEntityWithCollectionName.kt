/*
 * Carries a waypoint's data together with its collection's name and UUID; the name, coordinates
 * and collection name may be null, but the UUID may not.
 */
package app.library.entity

import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.Date
import java.util.UUID

data class WaypointDataEntityWithCollectionName(
    val uuid: UUID,
    val name: String?,
    val creationDate: Date,
    val latitude: Double?,
    val longitude: Double?,
    val coordinateSystem: DbCoordinateSystem,
    val collectionName: String?,
    val collectionUuid: UUID,
    val rawSymbol: Int
)
