/*
 * Receives weather data from a device sync session and writes it through WeatherDao.
 * ReceiverFactory creates a receiver only when the session config carries a weather sync request.
 * The two config providers build that config: an incremental request for locations and forecasts,
 * or a detail request for one forecast. In a session, transferBegin captures a sync time,
 * receiveItemReferences stores each batch according to the request kind, and handleSendResult
 * retries held-back forecasts and cleans up after an abort. Every batch returns an empty request
 * list, so the receiver never asks the device for more items.
 */
package com.garmin.explore.sync.weather

import com.garmin.explore.database.inreach.weather.dao.WeatherDao
import com.garmin.explore.database.inreach.weather.dao.WeatherDao.InsertForecastResult
import com.garmin.explore.database.inreach.weather.tables.toCurrentEntity
import com.garmin.explore.database.inreach.weather.tables.toDailyForecastEntity
import com.garmin.explore.database.inreach.weather.tables.toForecastEntity
import com.garmin.explore.database.inreach.weather.tables.toLocationEntity
import com.garmin.explore.database.inreach.weather.tables.toWarningEntity
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.WeatherSyncRequest
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.devicedefs.smart.GixServiceModel.ResultStatus
import com.garmin.explore.devicedefs.smart.GixServiceModel.WeatherItem
import com.garmin.explore.devicedefs.smart.Weather.SyncRequestInfo
import com.garmin.smart.gix.GenericSyncSession
import com.garmin.smart.gix.GenericSyncSession.GenericSyncSessionFactory
import com.garmin.smart.gix.GenericSyncSession.ItemRequests
import com.garmin.smart.gix.GenericSyncSession.SessionEventHandler
import com.garmin.smart.gix.SendResult
import app.device.UnitId
import app.model.LocationCommand
import app.weather.ForecastEntity
import logging.Logger2
import app.library.entity.SyncSession
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Weather sync receiver.
 *
 * Receives weather locations, forecasts and forecast details from a device and stores them as
 * they arrive.
 */
class WeatherSyncReceiver private constructor(
    private val weatherDao: WeatherDao,
    private val unitId: UnitId,
    private val syncRequest: WeatherSyncRequest
) : GenericSyncSession {

    /** Set in [transferBegin]: the stored sync time of the requested forecast, or the current time. */
    private var lastSyncTime: Date? = null

    /**
     * Forecasts whose insert reported UNKNOWN_LOCATION during receiving; it is only appended to or
     * read inside withContext(Dispatchers.Main), and handleSendResult retries it once.
     */
    private var pendingItems = emptyList<ForecastEntity>()

    /**
     * Must run before handleSendResult, which passes lastSyncTime to the DAO on abort.
     */
    override suspend fun transferBegin() {
        // The safe cast gives null for incremental requests and for a null uuid, so the let is
        // skipped and the current time is used.
        val forecastId = (syncRequest as? WeatherSyncRequest.ForecastSyncRequest)?.uuid
        lastSyncTime = forecastId?.let { weatherDao.getLastSyncTimeFor(it) }
            ?: Date()
    }

    /**
     * Only references carrying a weather entry are kept; request kinds other than the two handled
     * store nothing.
     */
    override suspend fun receiveItemReferences(
        items: List<ItemReference>,
        status: ResultStatus?
    ): ItemRequests {
        val data = items.mapNotNull { it.weather?.entry }
        when (val request = syncRequest) {
            is WeatherSyncRequest.IncrementalSyncRequest -> { // Location or Forecast data
                // Location updates are converted (failed conversions dropped) and saved, then
                // deletes for this unit are applied, all before the batch's forecasts are
                // inserted.
                data.filterIsInstance<WeatherItem.Location>()
                    .map { it.value }.also { events ->
                        weatherDao.saveLocations(
                            events.filterIsInstance<LocationCommand.Update>()
                                .mapNotNull { it.location.toLocationEntity(unitId) })
                        weatherDao.deleteLocations(
                            unitId,
                            events.filterIsInstance<LocationCommand.Delete>()
                                .map { it.locationId },
                            false)
                    }
                // With makePending set, forecasts whose location is not yet known are held back
                // and inserted again when the transfer ends, rather than dropped now.
                insertForecasts(data.filterIsInstance<WeatherItem.Forecast>()
                        .mapNotNull { it.value.toForecastEntity(unitId) },
                    true
                )
            }

            is WeatherSyncRequest.ForecastSyncRequest -> { // Forecast detail data
                val uuid = request.uuid
                // Detail rows are keyed by the forecast uuid, so without it the batch is logged
                // and discarded.
                if (uuid == null) {
                    Logger2.warn("Null forecast uuid (%s)", syncRequest)
                    return ItemRequests(emptyList())
                }
                // Each detail kind is converted with the uuid as key, conversions returning null
                // are dropped, and the three lists are inserted independently.
                val daySummaries = data.filterIsInstance<WeatherItem.DaySummary>()
                    .mapNotNull { it.value.toCurrentEntity(uuid) }
                val landDetails = data.filterIsInstance<WeatherItem.LandDetail>()
                    .mapNotNull { it.value.toDailyForecastEntity(uuid) }
                val marineDetails = data.filterIsInstance<WeatherItem.MarineDetail>()
                    .mapNotNull { it.value.toWarningEntity(uuid) }
                weatherDao.insertDaySummaries(daySummaries)
                weatherDao.insertLandDetails(landDetails)
                weatherDao.insertMarineDetails(marineDetails)
            }
            else -> {}
        }
        return ItemRequests(emptyList())
    }

    /**
     * The receiver only receives, so any payload offered here is logged and otherwise ignored.
     */
    override suspend fun sendGroups(
        groups: List<ItemPayload>,
        indices: List<ItemReference>,
        status: ResultStatus?
    ) = Logger2.warn("Unexpected items:%s, invalidItems:%s, status:%s", groups, indices, status)

    /**
     * The result is reported before any database work, whatever its value.
     */
    override suspend fun handleSendResult(result: SendResult) {
        result.reportFailure()

        when (val request = syncRequest) {
            is WeatherSyncRequest.IncrementalSyncRequest -> {
                // The retry passes makePending = false, so forecasts whose location is still
                // unknown are dropped instead of being queued again.
                insertForecasts(
                    withContext(Dispatchers.Main) { pendingItems },
                    makePending = false
                )
                // On abort, unsynced items for this unit are deleted using the time captured in
                // transferBegin, which for incremental requests is the session start time.
                if (result == SendResult.Aborted)
                    weatherDao.deleteUnsyncedItems(unitId, lastSyncTime)
            }

            is WeatherSyncRequest.ForecastSyncRequest ->
                if (result == SendResult.Aborted) {
                    // A null uuid is skipped here too, matching receiveItemReferences.
                    val uuid = request.uuid
                    if (uuid == null) {
                        return
                    }
                    weatherDao.updateSyncState(unitId, uuid, lastSyncTime)
                }

            else -> {}
        }
    }

    /**
     * Inserts forecasts into the database (see [WeatherDao.insertForecasts]).
     *
     * If the insert fails due to an unknown location and [makePending] is set, the records are
     * stashed in [pendingItems] to be inserted again when the transfer completes.
     */
    private suspend fun insertForecasts(forecasts: List<ForecastEntity>, makePending: Boolean) {
        // The DAO result list is paired with the input in order and grouped per outcome. For
        // example, forecasts [A, B, C] with results [X, UNKNOWN_LOCATION, UNKNOWN_LOCATION] give
        // groups {X: [A], UNKNOWN_LOCATION: [B, C]}, so B and C are held back. zip stops at the
        // shorter list.
        weatherDao.insertForecasts(forecasts).zip(forecasts)
            .groupBy({ it.first }, { it.second })
            .forEach { (result, records) ->
                when (result) {
                    InsertForecastResult.UNKNOWN_LOCATION -> {
                        // Without makePending these forecasts already failed once and are dropped.
                        if (makePending) {
                            // pendingItems is touched only on the main dispatcher, matching the
                            // read in handleSendResult.
                            withContext(Dispatchers.Main) {
                                // A new list is assigned on each append, and doing this on Main
                                // keeps it ordered with the read in handleSendResult.
                                pendingItems += records
                            }
                        }
                    }

                    InsertForecastResult.DELETED_LOCATION -> {
                        // Forecasts of deleted locations are dropped.
                    }

                    else -> {}
                }
            }
    }

    /**
     * Returns null, so that no weather session is created, when the config has no weather
     * extension or no sync request.
     */
    class ReceiverFactory(private val weatherDao: WeatherDao) : GenericSyncSessionFactory {
        override fun createSession(unitId: UnitId, config: GixServiceExtensions) =
            config.weather?.syncRequest?.let { WeatherSyncReceiver(weatherDao, unitId, it) }
    }

    class LocationAndForecastDataTypeConfigProvider (
        private val weatherDao: WeatherDao,
        private val applicationDao: SyncSession
    ) : SessionEventHandler {
        /**
         * Waits for the application id, then chooses the sync type from the unit's last sync time:
         * null gives FULL with a null startTime, and a stored time gives INCREMENTAL starting at
         * that time.
         */
        override suspend fun createDataTypeConfig(unit: UnitId): GixServiceExtensions {
            val applicationId = applicationDao.awaitCompletion()
            val lastSyncTime = weatherDao.getLastSyncTime(unit)
            return GixServiceExtensions (
                GixServiceExtension.WeatherExtension (
                    syncRequestInfo = SyncRequestInfo(
                        syncVersion = 1u,
                        applicationId = applicationId as UUID?,
                        syncType = lastSyncTime
                            .let { if (it == null) SyncRequestInfo.SyncType.FULL else SyncRequestInfo.SyncType.INCREMENTAL },
                        uuid = null
                    ),
                    syncRequest = WeatherSyncRequest.IncrementalSyncRequest(
                        startTime = lastSyncTime
                    )
                )
            )
        }
    }

    /**
     * Always requests a FULL sync for the single forecast given; the constructor is private, so
     * instances come from Factory.
     */
    class DetailsDataTypeConfigProvider private constructor(
        private val applicationDao: SyncSession,
        private val forecastUuid: UUID
    ) : SessionEventHandler {
        override suspend fun createDataTypeConfig(unit: UnitId) = GixServiceExtensions (
            GixServiceExtension.WeatherExtension (
                syncRequestInfo = SyncRequestInfo(
                    syncVersion = 1u,
                    applicationId = applicationDao.awaitCompletion() as UUID?,
                    syncType = SyncRequestInfo.SyncType.FULL,
                    uuid = null,
                ),
                syncRequest = WeatherSyncRequest.ForecastSyncRequest(forecastUuid)
            )
        )

        class Factory(private val applicationDao: SyncSession, private val weatherDao: WeatherDao) {
            fun create(forecastUuid: UUID) =
                DetailsDataTypeConfigProvider(applicationDao, forecastUuid)

            // Builds one provider for each forecast the DAO reports as unsynced as of now; the
            // list is empty when there are none.
            suspend fun createAllUnsynced(unit: UnitId) =
                weatherDao.getUnsyncedForecasts(unit, Date()).map { create(it.uuid) }
        }
    }
}
