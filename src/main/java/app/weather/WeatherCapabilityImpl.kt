/*
 * Keeps a unit's weather capability as plain Int fields for storage and exposes them as the typed
 * values WeatherCapability declares. The typed properties are computed once, at construction, from
 * those Ints. create goes the other way, packing enum sets into bitmasks, so both directions rely
 * on the same values() order of each enum.
 */
package app.weather

import app.device.UnitId
import com.garmin.explore.database.common.bitmaskToSet
import com.garmin.explore.database.common.setToBitmask
import com.garmin.explore.devicedefs.smart.Weather

data class WeatherCapabilityImpl(
    override val unitId: UnitId,

    val maxProtocolVersionInt: Int,

    // Forecast types and providers are stored as bitmasks over the enum values.
    val forecastTypesInt: Int,

    val forecastProvidersInt: Int,

    val maxLocationCountInt: Int?,
) : WeatherCapability {
    /**
     * toUInt reinterprets the bits, so a stored -1 would read as 4294967295.
     */
    override val maxProtocolVersion = maxProtocolVersionInt.toUInt()
    override val forecastTypes = bitmaskToSet(forecastTypesInt, Weather.Forecast.Type.values())
    override val forecastProviders =
        bitmaskToSet(forecastProvidersInt, Weather.Forecast.Provider.values())
    override val maxLocationCount = maxLocationCountInt?.let { it.toUInt() }

    companion object {
        fun create(
            unitId: UnitId,
            maxProtocolVersionInt: Int,
            forecastTypes: Set<Weather.Forecast.Type>,
            forecastProviders: Set<Weather.Forecast.Provider>,
            maxLocationCount: UInt?,
        ) = WeatherCapabilityImpl(
            unitId,
            maxProtocolVersionInt,
            forecastTypesInt = forecastTypes.setToBitmask(Weather.Forecast.Type.values()),
            forecastProvidersInt = forecastProviders.setToBitmask(Weather.Forecast.Provider.values()),
            maxLocationCount?.toInt(),
        )
    }
}
