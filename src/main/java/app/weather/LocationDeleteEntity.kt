/*
 * Pairs a location UUID with a unit id and modification time.
 */
package app.weather

import app.device.UnitId
import java.util.Date
import java.util.UUID

data class LocationDeleteEntity(
    val uuid: UUID,
    val unitId: UnitId,
    val modifiedTime: Date,
) {
    companion object {}
}
