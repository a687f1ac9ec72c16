/*
 * Builds the core delegate through CoreLocationDelegateFactory over a real CoreServiceModelMapper
 * and a recording LocationServiceClient. It then sends three core messages built with the mapper's
 * toSmart extension. A location request must reach getLocation and return a Response whose Smart
 * payload maps back to a GetLocationResponse. A location notification goes to
 * updateLocationSettings, and a sync request is answered Idle.
 */
package com.garmin.explore.deviceinteraction.core

import app.device.UnitId
import app.device.unitIdFromLong
import app.explore.SmartResponseHandler
import app.model.LatLng
import com.garmin.explore.devicedefs.smart.CoreServiceModel
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.location.LocationServiceClient
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The device asks the phone for its location through the core service: the request reaches the
 * location client and its answer goes back as a Smart message; a location notification is only applied.
 */
class IncomingCoreProtobufDelegateTest {

    /**
     * Only the point, the altitude, one other number and the data type are set; the rest stay null
     * or empty, so the mapper must cope with sparse location data.
     */
    private val phoneLocation = LocationData(
        LatLng(45.5, -122.25), 120.0, null, 5.0, null,
        LocationData.DataType.GENERAL_LOCATION, null, null, null, null, emptyList(),
    )

    /**
     * Only getLocation and updateLocationSettings record anything; the other client methods do
     * nothing.
     */
    private class PhoneLocationClient(private val location: LocationData) : LocationServiceClient {
        val asked = mutableListOf<CoreServiceModel.GetLocationRequest>()
        val notified = mutableListOf<CoreServiceModel.LocationUpdatedNotification>()
        override suspend fun setLocationTracking(unitId: UnitId, enable: Boolean) = Unit
        override suspend fun setBackgroundLocation(unitId: UnitId, enable: Boolean) = Unit
        override suspend fun setLocationSync(unitId: UnitId, enable: Boolean) = Unit
        override suspend fun resetLocation(unitId: UnitId, includeTrail: Boolean) = Unit
        // Always answers OK with the location given at construction.
        override suspend fun getLocation(unitId: UnitId, getLocationRequest: CoreServiceModel.GetLocationRequest): CoreServiceModel.GetLocationResponse {
            asked += getLocationRequest
            return CoreServiceModel.GetLocationResponse(CoreServiceModel.GetLocationResponse.Status.OK, location)
        }
        override suspend fun updateLocationSettings(unitId: UnitId, locationSettingsRequest: CoreServiceModel.LocationUpdatedNotification) {
            notified += locationSettingsRequest
        }
    }

    @Test
    fun locationRequestIsAnsweredWithThePhoneLocation() = runBlocking {
        val converter = GdiTypeConverter()
        val mapper = CoreServiceModelMapper(converter, LiveTrackProtoMapper(), ExploreLibrarySyncServiceAdapter(converter))
        val client = PhoneLocationClient(phoneLocation)
        val delegate = CoreLocationDelegateFactory.newInstance(mapper, client)
        val unit = UnitId.unitIdFromLong(7L)
        val request = CoreServiceModel.GetLocationRequest(CoreServiceModel.GetLocationRequest.RequestType.EMERGENCY)

        val result = delegate.respondToRequest(unit, "", with(mapper) { request.toSmart() })

        assertEquals(listOf(request), client.asked)
        // The answer is decoded with the same mapper, so this checks that toSmart and
        // toCoreServiceModel agree for the response.
        val answer = with(mapper) { (result as SmartResponseHandler.SmartResult.Response).smart.toCoreServiceModel() }
            as CoreServiceModel.GetLocationResponse
        assertEquals(CoreServiceModel.GetLocationResponse.Status.OK, answer.status)
        // The tolerances allow for any rounding when coordinates and altitude are converted for
        // the wire.
        assertEquals(45.5, answer.locationData!!.point!!.latitude, 1e-6)
        assertEquals(-122.25, answer.locationData!!.point!!.longitude, 1e-6)
        assertEquals(120.0, answer.locationData!!.altitude!!, 1e-3)
        assertEquals(LocationData.DataType.GENERAL_LOCATION, answer.locationData!!.dataType)

        val notification = CoreServiceModel.LocationUpdatedNotification(listOf(phoneLocation))
        // The notification is applied and answered Cancelled. single() checks that
        // updateLocationSettings ran once, and the size check confirms it carried the one
        // location.
        assertEquals(SmartResponseHandler.SmartResult.Cancelled, delegate.respondToRequest(unit, "", with(mapper) { notification.toSmart() }))
        assertEquals(1, client.notified.single().locationData.size)
        // SyncRequest is an object, so toSmart is called on it directly.
        assertEquals(SmartResponseHandler.SmartResult.Idle, delegate.respondToRequest(unit, "", with(mapper) { CoreServiceModel.SyncRequest.toSmart() }))
    }
}
