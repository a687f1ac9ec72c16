/*
 * Saves a WeatherCapability through the injected DAO, converting it to the storable
 * WeatherCapabilityImpl first.
 */
package app.weather

class WeatherCapabilityStoreImpl(private val roomDao: WeatherCapabilityDao) : WeatherCapabilityStore {
    interface WeatherCapabilityDao {
        suspend fun insert(entity: WeatherCapabilityImpl)
    }

    override suspend fun save(capability: WeatherCapability) {
        roomDao.insert(capability.toEntity())
    }

    private fun WeatherCapability.toEntity(): WeatherCapabilityImpl {
        // An existing WeatherCapabilityImpl is passed through unchanged. Any other implementation
        // is rebuilt through create, which turns its sets into bitmasks.
        return (this as? WeatherCapabilityImpl) ?: WeatherCapabilityImpl.create(
            unitId,
            maxProtocolVersionInt = maxProtocolVersion.toInt(),
            forecastTypes,
            forecastProviders,
            maxLocationCount = maxLocationCount,
        )
    }
}
