/*
 * Holds a unit's location: its UUID, coordinates, optional name and last modification time.
 */
package app.weather

import app.device.UnitId
import java.util.Date
import java.util.UUID

data class LocationEntity(
    val uuid: UUID,
    val unitId: UnitId,
    val modifiedTime: Date,

    val latitude: Double,
    val longitude: Double,
    val name: String?,
) {
    companion object {
    }
}
