package app.weather

/** Keeps each device's [WeatherCapability], one record a unit. */
interface WeatherCapabilityStore {
    suspend fun save(capability: WeatherCapability)
}
