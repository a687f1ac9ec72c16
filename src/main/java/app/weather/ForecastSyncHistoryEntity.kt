/*
 * Pairs a uuid and device unit id with a modification time.
 */
package app.weather

import app.device.UnitId
import java.util.Date
import java.util.UUID

data class ForecastSyncHistoryEntity(
    val uuid: UUID,
    val unitId: UnitId,
    val modifiedTime: Date,
) {
    companion object
}
