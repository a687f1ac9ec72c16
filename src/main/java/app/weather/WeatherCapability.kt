package app.weather

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.Weather

/**
 * The weather service a device reports: the protocol version, the forecast types and providers
 * it offers and how many locations it keeps (null when it gives no limit).
 */
interface WeatherCapability {
    val unitId: UnitId
    val maxProtocolVersion: UInt
    val forecastTypes: Set<Weather.Forecast.Type>
    val forecastProviders: Set<Weather.Forecast.Provider>
    val maxLocationCount: UInt?
}
