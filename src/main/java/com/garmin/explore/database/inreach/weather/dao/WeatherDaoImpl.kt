/*
 * Implements WeatherDao by delegating to RoomDao, whose default methods chain single queries into
 * compound writes. These writes remove a location and write its tombstone, replace a unit's
 * unlinked forecasts, store locations by insert and then update on conflict, and clear everything
 * for one unit. Forecast inserts first check the target location's deletion status, then choose
 * insert or update for each forecast. Observed reads combine the location stream with the stream
 * of forecasts that have no location, appending those as an extra entry whose location is null. A
 * null lower bound on the modified-after reads becomes the earliest Date.
 */
package com.garmin.explore.database.inreach.weather.dao

import app.device.UnitId
import app.model.LocationId
import app.weather.DaySummaryEntity
import app.weather.ForecastEntity
import app.weather.ForecastSyncHistoryEntity
import app.weather.LandForecastDetailEntity
import app.weather.LocationDeleteEntity
import app.weather.LocationEntity
import app.weather.MarineForecastDetailEntity
import app.weather.WeatherSyncHistoryEntity
import com.garmin.explore.devicedefs.smart.Weather.Forecast.ForecastStatus
import com.garmin.explore.database.inreach.weather.dao.WeatherDao.InsertForecastResult
import io.reactivex.Observable
import java.util.Date
import java.util.UUID

/** [WeatherDao] over the weather database's Room DAO ([RoomDao], implemented by WeatherRoomDao). */
class WeatherDaoImpl(private val roomDao: RoomDao) : WeatherDao {

    /**
     * deleted = true is what insertForecasts maps to DELETED_LOCATION and what deleteLocations
     * leaves out of its stored set; a uuid with no row is treated as never stored.
     */
    data class LocationDeletionStatus(val uuid: UUID, val deleted: Boolean)

    /**
     * Within this class only which uuids come back matters: their presence decides insert versus
     * update, and it decides the result of hasForecasts.
     */
    data class ForecastTimestamps(val uuid: UUID, val createdTime: Date, val modifiedTime: Date?)

    /**
     * The abstract members are single queries, and the default methods below sequence them, so
     * changing a primitive also changes every compound operation built on it.
     */
    interface RoomDao {
        fun getForecastsWithoutLocation(): Observable<List<ForecastWithDetails>>
        fun getForecastsWithoutLocationForUnit(unitId: UnitId): Observable<List<ForecastWithDetails>>
        fun getForecastsByUuid(uuid: UUID): List<ForecastEntity>
        suspend fun getLatestModifiedTime(): Date?
        suspend fun getLastHistoryTime(unitId: UnitId): Date?
        suspend fun getActiveForecasts(unitId: UnitId, expirationDate: Date?, status: ForecastStatus): List<ForecastEntity>
        suspend fun getLocationDeletionStatuses(uuids: List<UUID>): List<LocationDeletionStatus>
        suspend fun getForecastModifiedTime(forecastUuid: UUID): Date?
        suspend fun getForecastTimestamps(uuids: List<UUID>): List<ForecastTimestamps>
        suspend fun getDeletedLocationUuids(after: Date?): List<UUID>
        suspend fun getForecastUnitId(forecastUuid: UUID): UnitId?
        suspend fun isLocationDeleted(unitId: UnitId, uuid: UUID): Boolean
        suspend fun hasNotificationId(uuid: UUID): Boolean
        suspend fun getLocationModifiedTime(unitId: UnitId, uuid: UUID): Date?
        suspend fun getLocationsModifiedAfter(after: Date?): List<LocationEntity>
        suspend fun getForecastsModifiedAfter(after: Date?): List<ForecastEntity>
        suspend fun getMaxNotificationId(): Int?
        suspend fun insertLocationDelete(locationDelete: LocationDeleteEntity)
        suspend fun insertHistory(history: WeatherSyncHistoryEntity)
        suspend fun insertDaySummaries(entities: List<DaySummaryEntity>)
        suspend fun insertLandData(entities: List<LandForecastDetailEntity>)
        suspend fun insertMarineData(entities: List<MarineForecastDetailEntity>)
        /** -1 when a location with that uuid is already stored. */
        suspend fun insertLocation(location: LocationEntity): Long
        suspend fun insertForecasts(entities: List<ForecastEntity>)
        /**
         * Nullable here, though WeatherDao.updateNotificationId always passes a value.
         */
        suspend fun updateNotificationId(uuid: UUID, notificationId: Int?)
        suspend fun deleteLocation(unitId: UnitId, uuid: UUID)
        suspend fun deleteUnlinkedForecasts(unitId: UnitId)
        suspend fun deleteForecast(uuid: UUID)
        suspend fun deleteLocationsForUnit(unitId: UnitId)
        suspend fun deleteHistoryForecastsForUnit(unitId: UnitId)
        suspend fun deleteHistoryForUnit(unitId: UnitId)
        /**
         * Returns a count of changed rows; markNotified ignores it.
         */
        suspend fun markForecastsRead(uuids: List<UUID>, status: ForecastStatus, modifiedTime: Date?): Int
        suspend fun insertHistoryForecast(history: ForecastSyncHistoryEntity)
        suspend fun clearUnlinkedNotificationIds()
        suspend fun clearNotificationIdsForLocation(locationUuid: String)
        suspend fun acknowledgeForecastError(uuid: UUID)
        suspend fun updateForecasts(forecasts: List<ForecastEntity>)
        suspend fun updateLocation(location: LocationEntity)
        fun getLocationWithUuid(unitId: UnitId, uuid: UUID): Observable<LocationWithForecasts>
        fun getLocationsByUnit(unitId: UnitId): Observable<List<LocationWithForecasts>>
        fun getAllLocations(): Observable<List<LocationWithForecasts>>

        /** Deletes a location (its forecasts go with it) and leaves a tombstone for syncing. */
        suspend fun removeLocation(unitId: UnitId, uuid: UUID) {
            // The tombstone carries the uuid, the unit and the current time, and it is written
            // whether or not a row was deleted.
            deleteLocation(unitId, uuid)
            insertLocationDelete(LocationDeleteEntity(uuid, unitId, Date()))
        }

        /** Replaces the unit's forecasts that have no location; an empty list changes nothing when [ignoreEmpty]. */
        suspend fun replaceForecasts(unitId: UnitId, forecasts: List<ForecastEntity>, ignoreEmpty: Boolean) {
            // Example: an empty list with ignoreEmpty false clears every unlinked forecast of the
            // unit and inserts nothing; with ignoreEmpty true it returns before any delete.
            if (forecasts.isEmpty() && ignoreEmpty) return
            deleteUnlinkedForecasts(unitId)
            insertForecasts(forecasts)
        }

        /** Stores each location, updating the ones already stored. */
        suspend fun replaceLocations(locations: List<LocationEntity>) {
            for (location in locations) {
                // A result of -1 means the uuid is already stored, so a known location costs an
                // insert attempt plus an update; any other result counts as a fresh row.
                if (insertLocation(location) == -1L) updateLocation(location)
            }
        }

        suspend fun deleteLocations(locations: List<LocationEntity>) {
            // Each location goes through removeLocation with its own unit id, so each one gets its
            // own tombstone.
            for (location in locations) removeLocation(location.unitId, location.uuid)
        }

        /** Everything stored for one unit: locations with their forecasts, other forecasts, sync history. */
        suspend fun deleteForecastsForUnit(unitId: UnitId) {
            // The steps run from locations to unlinked forecasts to forecast sync history to unit
            // sync history; if one throws, the later steps do not run.
            deleteLocationsForUnit(unitId)
            deleteUnlinkedForecasts(unitId)
            deleteHistoryForecastsForUnit(unitId)
            deleteHistoryForUnit(unitId)
        }
    }

    override suspend fun deleteAll() {
        // Unit ids come from the first emission of both streams, waited for with blockingFirst; a
        // unit with two locations and one unlinked forecast appears three times, and distinct
        // reduces that to one wipe.
        val units = roomDao.getAllLocations().blockingFirst().mapNotNull { it.location?.unitId } +
            roomDao.getForecastsWithoutLocation().blockingFirst().mapNotNull { it.forecast?.unitId }
        for (unitId in units.distinct()) roomDao.deleteForecastsForUnit(unitId)
    }

    override suspend fun deleteByUnitId(unitId: UnitId) = roomDao.deleteForecastsForUnit(unitId)

    /**
     * UUID.fromString throws IllegalArgumentException for a key that is not a UUID string, before
     * any delete runs.
     */
    override suspend fun deleteByKey(key: String) = roomDao.deleteForecast(UUID.fromString(key))

    override suspend fun saveLocation(location: LocationEntity) = roomDao.replaceLocations(listOf(location))

    override suspend fun saveLocations(locations: List<LocationEntity>) = roomDao.replaceLocations(locations)

    /** Unless [ignoreNotConfirmedLocations], a location not stored yet still gets its tombstone. */
    override suspend fun deleteLocations(unitId: UnitId, locationUUIDs: List<LocationId>, ignoreNotConfirmedLocations: Boolean) {
        // Only LocationId.Fixed entries carry a uuid; the current-position entry is handled after
        // the loop.
        val fixed = locationUUIDs.filterIsInstance<LocationId.Fixed>().map { it.uuid }
        // A uuid counts as stored when it has a status row that is not marked deleted.
        val stored = roomDao.getLocationDeletionStatuses(fixed).filter { !it.deleted }.map { it.uuid }
        for (uuid in fixed) {
            // Example: with A stored and B unknown, true removes only A, while false removes both
            // and writes a tombstone for B even though B had no row.
            if (!ignoreNotConfirmedLocations || uuid in stored) roomDao.removeLocation(unitId, uuid)
        }
        // The current-position entry deletes the unit's unlinked forecasts directly and writes no
        // tombstone.
        if (LocationId.CurrentLocationId in locationUUIDs) roomDao.deleteUnlinkedForecasts(unitId)
    }

    override suspend fun deleteLocationForecasts(unitId: UnitId, locationId: UUID) {
        // blockingFirst(null) waits for the first emission and yields null only if the stream
        // completes without one; the location row is kept, and only its forecasts are deleted.
        val location = roomDao.getLocationWithUuid(unitId, locationId).blockingFirst(null) ?: return
        for (forecast in location.forecasts) forecast.forecast?.let { roomDao.deleteForecast(it.uuid) }
    }

    /**
     * A forecast whose location has a tombstone is dropped, one whose location isn't stored yet is
     * left for the caller; the others are stored, replacing the stored forecast of that uuid.
     */
    override suspend fun insertForecasts(forecasts: List<ForecastEntity>): List<InsertForecastResult> =
        forecasts.map { forecast ->
            val statuses = forecast.locationUuid?.let { roomDao.getLocationDeletionStatuses(listOf(it)) }
            when {
                // A forecast without a location uuid skips the lookup, leaves statuses null and
                // falls to the store branch; any deleted status wins, and nothing is written.
                statuses != null && statuses.any { it.deleted } -> InsertForecastResult.DELETED_LOCATION
                // A location uuid with no status row yields UNKNOWN_LOCATION and writes nothing.
                statuses != null && statuses.isEmpty() -> InsertForecastResult.UNKNOWN_LOCATION
                else -> {
                    // Presence is checked per forecast as the list is walked, so two entries with
                    // the same uuid in one call give an insert and then an update.
                    if (roomDao.getForecastTimestamps(listOf(forecast.uuid)).isEmpty()) {
                        roomDao.insertForecasts(listOf(forecast))
                    } else {
                        roomDao.updateForecasts(listOf(forecast))
                    }
                    InsertForecastResult.SUCCESS
                }
            }
        }

    override suspend fun insertDaySummaries(entities: List<DaySummaryEntity>) = roomDao.insertDaySummaries(entities)

    override suspend fun insertLandDetails(entities: List<LandForecastDetailEntity>) = roomDao.insertLandData(entities)

    override suspend fun insertMarineDetails(entities: List<MarineForecastDetailEntity>) = roomDao.insertMarineData(entities)

    override suspend fun acknowledgeError(uuid: UUID) = roomDao.acknowledgeForecastError(uuid)

    override suspend fun hasNotification(uuid: UUID) = roomDao.hasNotificationId(uuid)

    override suspend fun updateNotificationId(uuid: UUID, notificationId: Int) =
        roomDao.updateNotificationId(uuid, notificationId)

    override suspend fun getMaxNotificationId() = roomDao.getMaxNotificationId()

    /** True when every uuid names a stored forecast. */
    override suspend fun hasForecasts(uuids: List<UUID>) =
        roomDao.getForecastTimestamps(uuids).map { it.uuid }.containsAll(uuids)

    override suspend fun findUnitId(uuid: UUID) = roomDao.getForecastUnitId(uuid)

    override suspend fun markNotified(uuid: UUID) {
        // Passes status Ready and the current time, and discards the count of changed rows.
        roomDao.markForecastsRead(listOf(uuid), ForecastStatus.Ready, Date())
    }

    /** The unit's locations, and its forecasts without a location as one more entry with no location. */
    override fun observeAllLocationForecasts(unitId: UnitId): Observable<List<LocationWithForecasts>> =
        Observable.combineLatest(
            roomDao.getLocationsByUnit(unitId),
            roomDao.getForecastsWithoutLocationForUnit(unitId),
        ) { locations, unlinked -> withUnlinked(locations, unlinked) }

    /**
     * Unlike withUnlinked, the null-location branch always emits an entry, one with no forecasts
     * when the unit has no unlinked ones.
     */
    override fun observeLocationForecasts(unitId: UnitId, locationId: UUID?): Observable<LocationWithForecasts> =
        if (locationId != null) roomDao.getLocationWithUuid(unitId, locationId)
        else roomDao.getForecastsWithoutLocationForUnit(unitId).map { LocationWithForecasts().also { entry -> entry.forecasts = it } }

    /** Locations (and forecasts without one) whose ready forecasts are still unread, with just those forecasts. */
    override fun observeForecastsToNotify(): Observable<List<LocationWithForecasts>> =
        Observable.combineLatest(
            roomDao.getAllLocations(),
            roomDao.getForecastsWithoutLocation(),
        ) { locations, unlinked ->
            withUnlinked(locations, unlinked).mapNotNull { location ->
                val toNotify = location.forecasts.filter {
                    // A null forecast row fails the status test, and a null read flag counts as
                    // unread, since only read == true excludes a forecast.
                    it.forecast?.status == ForecastStatus.Ready && it.forecast?.read != true
                }
                // Entries with nothing to notify are dropped; a kept entry reuses the location but
                // carries only the filtered forecasts.
                if (toNotify.isEmpty()) null else LocationWithForecasts().also {
                    it.location = location.location
                    it.forecasts = toNotify
                }
            }
        }

    /**
     * The null-location entry is appended only when unlinked forecasts exist, so a unit without
     * any yields only its location entries.
     */
    private fun withUnlinked(locations: List<LocationWithForecasts>, unlinked: List<ForecastWithDetails>) =
        if (unlinked.isEmpty()) locations else locations + LocationWithForecasts().also { it.forecasts = unlinked }

    override suspend fun getLastSyncDate() = roomDao.getLatestModifiedTime()

    override suspend fun getLastSyncTime(unitId: UnitId) = roomDao.getLastHistoryTime(unitId)

    override suspend fun getLastSyncTimeFor(uuid: UUID) = roomDao.getForecastModifiedTime(uuid)

    /**
     * A null time is stored as the current time.
     */
    override suspend fun updateSyncState(unitId: UnitId, uuid: UUID, time: Date?) =
        roomDao.insertHistoryForecast(ForecastSyncHistoryEntity(uuid, unitId, time ?: Date()))

    /** Drops the unit's locations and forecasts changed after [after] (all of them when it is null). */
    override suspend fun deleteUnsyncedItems(unitId: UnitId, after: Date?) {
        // Rows for every unit are fetched and then filtered by unit id here; deleteLocation is
        // used instead of removeLocation, so no tombstones are written.
        getLocationsModifiedAfter(after).filter { it.unitId == unitId }
            .forEach { roomDao.deleteLocation(unitId, it.uuid) }
        // This query runs after the location deletes, so it sees only the forecasts still stored
        // at that point.
        getForecastsModifiedAfter(after).filter { it.unitId == unitId }
            .forEach { roomDao.deleteForecast(it.uuid) }
    }

    override suspend fun getUnsyncedForecasts(unitId: UnitId, expirationDate: Date) =
        roomDao.getActiveForecasts(unitId, expirationDate, ForecastStatus.Ready)

    /**
     * A null bound becomes Date(Long.MIN_VALUE), the earliest Date; deleteUnsyncedItems passes
     * null to reach every row.
     */
    override suspend fun getLocationsModifiedAfter(after: Date?) =
        roomDao.getLocationsModifiedAfter(after ?: Date(Long.MIN_VALUE))

    override suspend fun getForecastsModifiedAfter(after: Date?) =
        roomDao.getForecastsModifiedAfter(after ?: Date(Long.MIN_VALUE))

    /**
     * Null is handled the same way for the deleted location uuids.
     */
    override suspend fun getDeletedLocations(after: Date?) =
        roomDao.getDeletedLocationUuids(after ?: Date(Long.MIN_VALUE))
}
