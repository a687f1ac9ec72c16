/*
 * Keeps inReach weather data in a WeatherDao and serves it back as Rx observables. As the
 * device-side WeatherResponder, it turns incoming forecast requests and responses into forecast
 * entities and stores them. Settings requests delete or save locations, and capability messages go
 * to the capability store. Read methods map DAO rows to WeatherLocationModel. Notification ids are
 * taken from the stored maximum, never lower than FIRST_NOTIFICATION_ID. markForecastNotified
 * clears forecasts on the sync delegate for the affected units before it marks each forecast as
 * notified.
 */
package devices.weather

import app.device.UnitId
import app.model.LatLng
import app.model.LocationCommand
import app.model.LocationSpec
import app.weather.WeatherCapabilityStore
import app.weather.updateCapabilities
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao
import com.garmin.explore.database.inreach.weather.dao.WeatherDao
import com.garmin.explore.database.inreach.weather.tables.toForecastEntity
import com.garmin.explore.database.inreach.weather.tables.toLocationEntity
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.devicedefs.smart.WeatherCapabilities
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.hasReportedCapabilities
import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import io.reactivex.Observable
import java.util.UUID

class WeatherDataSource(
    private val weatherDao: WeatherDao,
    private val dbCapabilityDao: CapabilityDao,
    private val weatherCapabilityDao: WeatherCapabilityStore,
    private val gfdiSupportedCapabilityManager: GfdiSupportedCapabilityManager,
    private val syncDelegate: InReachWeatherManager.WeatherDataHandler,
) : InReachWeatherManager.WeatherResponder {
    suspend fun deleteWeatherKey(key: String) {
        weatherDao.deleteByKey(key)
    }

    suspend fun clearAllForecasts() {
        weatherDao.deleteAll()
    }

    suspend fun resolveLocation(unitId: UnitId, weatherLocationOption: WeatherLocationOption, geoPoint2: LatLng): LocationSpec {
        val location = weatherLocationOption.toWeatherLocation(geoPoint2)

        // The location is saved only when toLocationEntity gives a non-null entity. The spec is
        // returned in either case.
        location.toLocationEntity(unitId)?.let { weatherDao.saveLocation(it) }

        return location
    }

    suspend fun setWeatherNotificationId(uuid: UUID, id: Int) {
        // The id is written only when hasNotification returns false for this uuid.
        if (!weatherDao.hasNotification(uuid)) {
            weatherDao.updateNotificationId(uuid, id)
        }
    }

    suspend fun hasWeatherNotification(uuid: UUID): Boolean {
        return weatherDao.hasNotification(uuid)
    }

    override suspend fun handleWeatherRequest(unitId: UnitId, model: Weather.ServiceModel.WeatherRequest) {
        // Forecasts that fail to convert are dropped without notice. A failed insert is only
        // logged and never thrown to the caller.
        val forecasts = model.forecasts.mapNotNull { it.toForecastEntity(unitId) }
        val results = weatherDao.insertForecasts(forecasts)
        val success = results.all { it == WeatherDao.InsertForecastResult.SUCCESS }

        if (!success) {
            Logger2.warn("Failed to add one or more forecast to database: %s", forecasts)
        }
    }

    override suspend fun cancelRequests(unitId: UnitId): Boolean? {
        // The result has three states. It is null or false when reporting is unknown or absent.
        // When reporting is true, it is true only if the stored capabilities include WEATHER, and
        // null if no capability row or list is found.
        return when (gfdiSupportedCapabilityManager.hasReportedCapabilities(unitId)) {
            null -> null
            false -> false
            true -> {
                dbCapabilityDao.findByUnitId(unitId)
                    ?.inReachCapabilities
                    ?.contains(Capabilities.InReachCapability.WEATHER)
            }
        }
    }

    override suspend fun handleSettingsRequest(
        unitId: UnitId,
        request: Weather.ServiceModel.SettingsRequest,
    ) {
        // The when has no else branch, so it covers only Delete and Update.
        when (val command = request.locationCommand) {
            is LocationCommand.Delete -> weatherDao.deleteLocations(
                unitId = unitId,
                locationUUIDs = listOf(command.locationId),
                ignoreNotConfirmedLocations = IGNORE_NOT_CONFIRMED_LOCATIONS,
            )

            is LocationCommand.Update -> {
                // listOfNotNull turns a location that cannot be converted into an empty save list,
                // not a null entry.
                weatherDao.saveLocations(
                    listOfNotNull(
                        command
                            .location
                            .toLocationEntity(unitId)
                    )
                )
            }
        }
    }

    override suspend fun handleForecastResponse(
        unitId: UnitId,
        response: Weather.ServiceModel.RequestForecastResponse,
    ) {
        // This follows the same convert, insert and log path as handleWeatherRequest.
        val nextForecast = response.forecasts.mapNotNull { it.toForecastEntity(unitId) }
        val results = weatherDao.insertForecasts(nextForecast)
        val success = results.all { it == WeatherDao.InsertForecastResult.SUCCESS }

        if (!success) {
            Logger2.warn("Failed to add one or more forecast to database: %s", nextForecast)
        }
    }

    override suspend fun handleSmartMessage(unitId: UnitId, capabilities: WeatherCapabilities) {
        weatherCapabilityDao.updateCapabilities(unitId, capabilities)
    }

    suspend fun acknowledgeForecastError(uuid: UUID): Boolean {
        // It returns true whenever acknowledgeError completes, and an exception from the DAO
        // propagates instead.
        weatherDao.acknowledgeError(uuid)
        return true
    }

    suspend fun clearLocationForecasts(unitId: UnitId, locationId: UUID) {
        weatherDao.deleteLocationForecasts(unitId, locationId)
    }

    fun getAllLocationForecasts(unitId: UnitId) = weatherDao
        .observeAllLocationForecasts(unitId)
        .map { forecasts ->
            forecasts.map {
                it.toWeatherLocationModel()
            }
        }

    fun getLocationForecasts(unitId: UnitId, locationId: UUID?): Observable<WeatherLocationModel> {
        return weatherDao
            .observeLocationForecasts(unitId, locationId)
            .map { it.toWeatherLocationModel() }
    }

    suspend fun getNextNotificationId(): Int {
        // The DAO read is moved to the IO dispatcher, so callers on any dispatcher can call this
        // method.
        val maxIdInDb = withContext(Dispatchers.IO) { weatherDao.getMaxNotificationId() }

        // For example, null gives 2,000,000, a stored 5 also gives 2,000,000, and a stored
        // 2,000,004 gives 2,000,005.
        return when {
            maxIdInDb == null -> FIRST_NOTIFICATION_ID
            maxIdInDb < FIRST_NOTIFICATION_ID -> FIRST_NOTIFICATION_ID
            else -> maxIdInDb + 1
        }
    }

    fun getWeatherForecastsToNotify(): Observable<List<WeatherLocationModel>> {
        return weatherDao.observeForecastsToNotify()
            .map { forecastsToNotify -> forecastsToNotify.map { it.toWeatherLocationModel() } }
            .distinctUntilChanged()
    }

    suspend fun markForecastNotified(
        forecastIds: List<UUID>,
        unitId: UnitId? = null,
    ) {
        // The method returns early, so nothing is cleared or marked, when hasForecasts reports
        // false.
        if (!weatherDao.hasForecasts(forecastIds)) {
            return
        }

        val unitIds = when (unitId) {
            // Each forecast's unit is looked up and ids without a unit are skipped. This is a
            // list, so a unit shared by several forecasts is cleared once per forecast.
            null -> forecastIds.mapNotNull { id ->
                weatherDao.findUnitId(id)
            }

            else -> setOf(unitId)
        }

        for (id in unitIds) {
            syncDelegate.clearForecasts(id)
        }

        // Forecasts are marked only after the delegate has cleared them for every unit.
        forecastIds.forEach { weatherDao.markNotified(it) }
    }

    fun newForecastForLocation(unitId: UnitId, locationId: UUID?, timeStamp: Long): Observable<Unit> {
        // Emits Unit whenever the newest createdTime in the location's forecasts is later than
        // timeStamp. With no created times the value falls back to 0, so nothing is emitted unless
        // timeStamp is negative.
        return weatherDao
            .observeLocationForecasts(unitId, locationId)
            .map { locationForecast ->
                locationForecast.forecasts
                    .mapNotNull { it.forecast?.createdTime?.time }
                    .maxOrNull() ?: 0L
            }
            .filter { it > timeStamp }
            .map { }
    }

    companion object {
        /**
         * Passing false makes location deletion include locations that are not yet confirmed.
         */
        private const val IGNORE_NOT_CONFIRMED_LOCATIONS = false
        private const val FIRST_NOTIFICATION_ID = 2_000_000
    }
}
