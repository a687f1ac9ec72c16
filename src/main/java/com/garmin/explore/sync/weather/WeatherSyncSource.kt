/*
 * Turns deleted locations, updated locations and updated forecasts into one fixed list of
 * GixRequestedItem values, built once at construction. Deletes come first, then location updates,
 * then forecasts. Each is wrapped in an ItemReference with a null first argument and a
 * WeatherReferenceInfo. The session only offers these items: uploads passed to it are answered
 * Unsent, and close does nothing.
 */
package com.garmin.explore.sync.weather

import app.model.LatLng
import app.model.LocationCommand
import app.model.LocationId
import app.model.LocationSpec
import app.weather.ForecastEntity
import app.weather.LocationEntity
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference.ReferenceExtension.WeatherReferenceInfo
import com.garmin.explore.devicedefs.smart.GixServiceModel.ResultStatus
import com.garmin.explore.devicedefs.smart.GixServiceModel.WeatherItem
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.smart.gix.GixRequestedItem
import com.garmin.smart.gix.ItemListSession

/**
 * A sync source for weather locations and forecasts. Initialized with the set of items to be sent
 * to the device.
 */
class WeatherSyncSource(
    deletedLocations: List<LocationId>,
    updatedLocations: List<LocationEntity>,
    updatedForecasts: List<ForecastEntity>
) : ItemListSession {

    /**
     * Deletes and updates are joined before wrapping, so both become WeatherItem.Location entries.
     * The order within each input list is kept; for example, 2 deletes, 1 update and 3 forecasts
     * give 6 items in that order.
     */
    private val changes: List<GixRequestedItem> =
        (deletedLocations.map { LocationCommand.Delete(it) } +
        updatedLocations.map {
            val location = LocationSpec.Fixed(
                it.uuid,
                it.modifiedTime,
                LatLng(it.latitude, it.longitude),
                it.name
            )
            LocationCommand.Update(location)
        }).map {
            GixRequestedItem(ItemReference(null, WeatherReferenceInfo(WeatherItem.Location(it))))
        } +
        updatedForecasts.map {
            // A forecast with no location UUID is tied to the device's current location instead of
            // a stored one.
            val locationId = when (val locationUuid = it.locationUuid) {
                null -> LocationId.CurrentLocationId
                else -> LocationId.Fixed(locationUuid)
            }

            // The status comes from resolveStatus, and both zone offsets come from getter methods,
            // while the start time of the second offset is read directly.
            Weather.Forecast(
                it.uuid,
                locationId,
                LatLng(it.latitude, it.longitude),
                it.type,
                it.provider,
                it.resolveStatus(),
                it.read,
                it.modifiedTime,
                it.issuedTime,
                it.endTime,
                it.createdTime,
                it.getZoneOffset1(),
                it.zoneOffset2StartTime,
                it.getZoneOffset2()
            )
        }.map {
            GixRequestedItem(ItemReference(null, WeatherReferenceInfo(WeatherItem.Forecast(it))))
        }

    /**
     * Returns the list computed at construction, so repeated reads yield the same items without
     * rebuilding them.
     */
    override val items get():List<GixRequestedItem> = changes

    /**
     * Status is fixed: the weather data type, with no detail.
     */
    override val status: ResultStatus = ResultStatus(ResultStatus.DataTypeStatusExtension.WeatherStatusInfo)

    override fun close() {} // No-op

    /**
     * Items passed in are not stored; the result is always Unsent.
     */
    override suspend fun uploadItems(items: List<GixRequestedItem>) =
        ItemListSession.ItemListResult.Unsent
}
