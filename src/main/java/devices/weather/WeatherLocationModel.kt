/*
 * Holds one weather location's unit id, optional UUID, point and name, plus newest and last
 * received land and marine forecasts, as buildLocationModel fills them.
 */
package devices.weather

import app.device.UnitId
import geomath.GeoPoint2d
import java.util.Date
import java.util.UUID

data class WeatherLocationModel(
    val unitId: UnitId,
    val uuid: UUID?,
    val point: GeoPoint2d?,
    val name: String?,
    val modifiedTime: Date?,
    val latestLandForecast: ForecastModel?,
    val latestMarineForecast: ForecastModel?,
    val lastReceivedLandForecast: ForecastModel?,
    val lastReceivedMarineForecast: ForecastModel?,
) {
    val uuidAbsent: Boolean =
        uuid == null
}
