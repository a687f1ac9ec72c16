package app.weather

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.WeatherCapabilities

/** Keeps each device's [WeatherCapability], one record a unit. */
interface WeatherCapabilityStore {
    suspend fun save(capability: WeatherCapability)
}

/** Stores the weather capabilities a device reported, replacing the unit's earlier record. */
suspend fun WeatherCapabilityStore.updateCapabilities(unitId: UnitId, capabilities: WeatherCapabilities) =
    save(
        WeatherCapabilityImpl.create(
            unitId,
            capabilities.maxProtocolVersion.value,
            capabilities.forecastTypes,
            capabilities.forecastProviders,
            capabilities.maxLocationCount?.value?.toUInt(),
        )
    )
