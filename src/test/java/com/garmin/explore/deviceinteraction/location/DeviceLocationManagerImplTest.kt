/*
 * Checks the device location manager in both directions with a fake phone that acts as its session
 * handler and both batch stores. A location request is encoded as a core service Smart message,
 * answered through the core location delegate and decoded back into a response. Device locations
 * sent in a notification are routed by their data type, and the fake records which store got each
 * one.
 */
package com.garmin.explore.deviceinteraction.location

import android.location.Location
import app.device.UnitId
import app.explore.SmartResponseHandler
import app.model.LatLng
import com.garmin.explore.devicedefs.smart.CoreServiceModel
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.deviceinteraction.core.CoreLocationDelegateFactory
import com.garmin.explore.deviceinteraction.core.CoreServiceModelMapper
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A device asks the phone for its location through the core service; the location manager answers
 * with the phone's last fix, or asks for one and lets the device ask again. The locations a device
 * sends go to the store of their type.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceLocationManagerImplTest {

    private val unit = UnitId(7u)
    private val converter = GdiTypeConverter()
    private val mapper = CoreServiceModelMapper(converter, LiveTrackProtoMapper(), ExploreLibrarySyncServiceAdapter(converter))

    /**
     * Records each location update it is asked to trigger and every batch it receives, labelled by
     * the method that took it.
     */
    private class Phone(var location: Location?) : LocationServiceClient.LocationSessionHandler,
        LocationServiceClient.LocationBatchSink, LocationServiceClient.LocationBatchHandler {
        val triggered = mutableListOf<Boolean>()
        val received = mutableListOf<Pair<String, List<LocationData>>>()
        override suspend fun onDeviceLocationsReceived(unitId: UnitId, locationDataList: List<LocationData>) {
            received += "positions" to locationDataList
        }
        // Always active, so a missing location can only come from a null last known location.
        override fun isLocationServicesActive() = true
        override fun triggerLocationUpdate(isForEmergency: Boolean) {
            triggered += isForEmergency
        }
        override fun getLastKnownLocation() = location
        override suspend fun submitBatch(unitId: UnitId, locations: List<LocationData>) {
            received += "inReach" to locations
        }
        override suspend fun handleBatch(unitId: UnitId, locations: List<LocationData>) {
            received += "asset" to locations
        }
    }

    /**
     * Builds a dynamic proxy of the interface that returns null from every call, for dependencies
     * these tests never use.
     */
    private fun <T> unused(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, _, _ -> null })

    /**
     * Builds a fresh manager with the phone in all three roles and returns the decoded response to
     * one location request of the given type.
     */
    private fun ask(phone: Phone, type: CoreServiceModel.GetLocationRequest.RequestType): CoreServiceModel.GetLocationResponse = runBlocking {
        val manager = DeviceLocationManagerFactory.newInstance(
            unused(GenericSyncMessageHandler::class.java), phone, phone, phone, unused(NavigationDelegate::class.java),
        )
        val delegate = CoreLocationDelegateFactory.newInstance(mapper, manager)
        val result = delegate.respondToRequest(unit, "", with(mapper) { CoreServiceModel.GetLocationRequest(type).toSmart() })
        // The result must be a Response; any other SmartResult fails the cast.
        with(mapper) { (result as SmartResponseHandler.SmartResult.Response).smart.toCoreServiceModel() } as CoreServiceModel.GetLocationResponse
    }

    @Test
    fun deviceLocationRequestIsAnsweredWithThePhoneFix() {
        val fix = Location("gps").apply { latitude = 45.5; longitude = -122.25; altitude = 120.0; time = 1_700_000_000_000L }
        val answer = ask(Phone(fix), CoreServiceModel.GetLocationRequest.RequestType.STANDARD)

        assertEquals(CoreServiceModel.GetLocationResponse.Status.OK, answer.status)
        assertEquals(45.5, answer.locationData!!.point!!.latitude, 1e-6)
        assertEquals(-122.25, answer.locationData!!.point!!.longitude, 1e-6)
        assertEquals(120.0, answer.locationData!!.altitude!!, 1e-3)

        // With no last known location, an emergency request gets TRY_AGAIN_LATER and makes the
        // manager trigger exactly one update with the emergency flag set.
        val phone = Phone(null)
        val later = ask(phone, CoreServiceModel.GetLocationRequest.RequestType.EMERGENCY)
        assertEquals(CoreServiceModel.GetLocationResponse.Status.TRY_AGAIN_LATER, later.status)
        assertEquals(listOf(true), phone.triggered)
    }

    @Test
    fun deviceLocationsGoToTheStoreOfTheirType() = runBlocking {
        val phone = Phone(null)
        val manager = DeviceLocationManagerImpl(
            unused(GenericSyncMessageHandler::class.java), phone, phone, phone, unused(NavigationDelegate::class.java),
        )
        // The points differ only in data type, so the data type alone decides which store each
        // goes to.
        fun point(type: LocationData.DataType) =
            LocationData(LatLng(1.0, 2.0), null, null, null, null, type, null, null, null, null, emptyList())
        val inReach = point(LocationData.DataType.INREACH_TRACKING)
        val asset = point(LocationData.DataType.TRACKING_EVENT)
        val realtime = point(LocationData.DataType.REALTIME_TRACKING)

        // One notification carries all three types; each store receives a single-item list, in the
        // order the points were listed.
        manager.updateLocationSettings(unit, CoreServiceModel.LocationUpdatedNotification(listOf(inReach, asset, realtime)))

        assertEquals(
            listOf("inReach" to listOf(inReach), "asset" to listOf(asset), "positions" to listOf(realtime)),
            phone.received,
        )
    }
}
