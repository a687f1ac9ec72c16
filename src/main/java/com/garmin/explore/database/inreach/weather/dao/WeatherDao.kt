package com.garmin.explore.database.inreach.weather.dao

import app.device.UnitId
import app.model.LocationId
import app.weather.DaySummaryEntity
import app.weather.ForecastEntity
import app.weather.LandForecastDetailEntity
import app.weather.LocationEntity
import app.weather.MarineForecastDetailEntity
import io.reactivex.Observable
import java.util.Date
import java.util.UUID

/** The weather store: locations, their forecasts and details, notifications and sync state. */
interface WeatherDao {
    /** How storing one forecast went. */
    enum class InsertForecastResult { SUCCESS, UNKNOWN_LOCATION, DELETED_LOCATION }

    suspend fun deleteAll()
    suspend fun deleteByUnitId(unitId: UnitId)
    /** A forecast's key is its uuid as text. */
    suspend fun deleteByKey(key: String)
    suspend fun saveLocation(location: LocationEntity)
    suspend fun saveLocations(locations: List<LocationEntity>)
    /** The current-position entry ([LocationId.CurrentLocationId]) is the unit's forecasts that have no location. */
    suspend fun deleteLocations(unitId: UnitId, locationUUIDs: List<LocationId>, ignoreNotConfirmedLocations: Boolean)
    suspend fun deleteLocationForecasts(unitId: UnitId, locationId: UUID)

    /** One result a forecast, in the order given. */
    suspend fun insertForecasts(forecasts: List<ForecastEntity>): List<InsertForecastResult>
    suspend fun insertDaySummaries(entities: List<DaySummaryEntity>)
    suspend fun insertLandDetails(entities: List<LandForecastDetailEntity>)
    suspend fun insertMarineDetails(entities: List<MarineForecastDetailEntity>)
    suspend fun acknowledgeError(uuid: UUID)

    suspend fun hasNotification(uuid: UUID): Boolean
    suspend fun updateNotificationId(uuid: UUID, notificationId: Int)
    suspend fun getMaxNotificationId(): Int?
    suspend fun hasForecasts(uuids: List<UUID>): Boolean
    suspend fun findUnitId(uuid: UUID): UnitId?
    suspend fun markNotified(uuid: UUID)

    fun observeAllLocationForecasts(unitId: UnitId): Observable<List<LocationWithForecasts>>
    /** A null [locationId] is the current-position entry: the unit's forecasts without a location. */
    fun observeLocationForecasts(unitId: UnitId, locationId: UUID?): Observable<LocationWithForecasts>
    fun observeForecastsToNotify(): Observable<List<LocationWithForecasts>>

    suspend fun getLastSyncDate(): Date?
    suspend fun getLastSyncTime(unitId: UnitId): Date?
    suspend fun getLastSyncTimeFor(uuid: UUID): Date?
    suspend fun updateSyncState(unitId: UnitId, uuid: UUID, time: Date?)
    suspend fun deleteUnsyncedItems(unitId: UnitId, after: Date?)
    suspend fun getUnsyncedForecasts(unitId: UnitId, expirationDate: Date): List<ForecastEntity>
    suspend fun getLocationsModifiedAfter(after: Date?): List<LocationEntity>
    suspend fun getForecastsModifiedAfter(after: Date?): List<ForecastEntity>
    suspend fun getDeletedLocations(after: Date?): List<UUID>
}
