/*
 * Pairs a unit id with a single date value.
 */
package app.weather

import app.device.UnitId
import java.util.Date

data class WeatherSyncHistoryEntity(
    val unitId: UnitId,
    val date: Date
) {
    companion object {}
}
