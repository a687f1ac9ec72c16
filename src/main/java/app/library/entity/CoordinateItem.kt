package app.library.entity

import com.garmin.explore.library.datastore.DbCoordinateSystem

import java.util.Date
import java.util.UUID

/**
 * Latitude and longitude are nullable, so either can hold null.
 */
interface CoordinateItem {
    val uuid: UUID

    val name: String?

    val coordinateSystem: DbCoordinateSystem

    val latitude: Double?

    val longitude: Double?

    val timestamp: Date
}
