package com.garmin.explore.sync.generic

import app.device.UnitId
import app.model.GixResponse
import app.model.LocationId
import app.model.RequestResult
import com.garmin.explore.database.inreach.weather.dao.WeatherDao
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.WeatherSyncRequest
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.sync.weather.WeatherSyncSource
import com.garmin.smart.gix.ItemSyncChannel

class WeatherGenericSyncDataSource(
    private val deviceContactSyncDataSource: ContactSyncCallbacks,
    private val weatherDao: WeatherDao,
    private val smartProtobufSender: GenericSyncMessageHandler,
) : ItemSyncChannel {

    // Sends an incremental weather sync request to the device
    override suspend fun requestStartSync(unitId: UnitId): RequestResult<GixResponse> {
        // The request is always INCREMENTAL and starts from the last sync date stored in
        // weatherDao.
        return smartProtobufSender.handleWeatherSyncRequest(
            unitId,
            Weather.ServiceModel.SyncRequest(
                Weather.SyncRequestInfo(
                    syncVersion = 1u,
                    applicationId = deviceContactSyncDataSource.fetchPendingRequests(),
                    syncType = Weather.SyncRequestInfo.SyncType.INCREMENTAL,
                    uuid = null
                ),
                weatherDao.getLastSyncDate()
            )
        )
    }

    /**
     * Only a Weather SyncResponse with status OK is accepted.
     */
    override fun accepts(response: GixResponse): Boolean =
        (response as? Weather.ServiceModel.SyncResponse)?.status == Weather.ServiceModel.Status.OK

    override suspend fun sendItemRequest(
        unitId: UnitId,
        extension: GixServiceExtension
    ): ItemSyncChannel.CursorResult {
        // A request of any other WeatherSyncRequest type closes the cursor without returning items.
        return when (extension) {
            is GixServiceExtension.WeatherExtension -> (extension.syncRequest as? WeatherSyncRequest.IncrementalSyncRequest)
                ?.let { getWeatherLocationResult(it) }
                ?: ItemSyncChannel.CursorResult.CursorClosed

            else -> ItemSyncChannel.CursorResult.CursorClosed
        }
    }

    /**
     * This accepts every WeatherExtension, even though sendItemRequest only yields data for
     * IncrementalSyncRequest. Other request types are claimed here and then closed.
     */
    override fun canHandle(extension: GixServiceExtension): Boolean = extension is GixServiceExtension.WeatherExtension

    /**
     * Locations and forecasts are both filtered by the same query.startTime. Deleted locations
     * are fetched with null instead, so that cutoff does not limit them.
     */
    private suspend fun getWeatherLocationResult(query: WeatherSyncRequest.IncrementalSyncRequest): ItemSyncChannel.CursorResult {
        return ItemSyncChannel.CursorResult.CursorSuccess(
            WeatherSyncSource(
                updatedLocations = weatherDao.getLocationsModifiedAfter(query.startTime),
                updatedForecasts = weatherDao.getForecastsModifiedAfter(query.startTime),
                deletedLocations = weatherDao.getDeletedLocations(null).map { LocationId.Fixed(it) }
            )
        )
    }

}
