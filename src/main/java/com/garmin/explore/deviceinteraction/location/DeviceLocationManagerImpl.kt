/*
 * For each unit, two maps hold what the app wants: a set of update types changed by the tracking
 * and background setters, and a realtime flag changed by setLocationSync. Every setter changes its
 * map, and then sendRequests rebuilds the whole enable request from both maps and sends it, so the
 * device gets the full set rather than a delta. getLocation reads the session handler's cached
 * fix, and updateLocationSettings splits incoming points by their data type.
 */
package com.garmin.explore.deviceinteraction.location

import android.location.Location
import app.device.UnitId
import app.model.LatLng
import app.model.RequestResult
import com.garmin.explore.devicedefs.smart.CoreServiceModel
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import logging.Logger2

/**
 * The phone's side of a device's location service: answers the device's location requests with the
 * phone's location, hands the locations the device sends to their stores by their type, and asks
 * each unit for the kinds of location updates the app wants from it.
 */
class DeviceLocationManagerImpl(
    private val messageHandler: GenericSyncMessageHandler,
    private val sessionHandler: LocationServiceClient.LocationSessionHandler,
    private val batchSink: LocationServiceClient.LocationBatchSink,
    private val batchHandler: LocationServiceClient.LocationBatchHandler,
    private val navigationDelegate: NavigationDelegate,
) : LocationServiceClient {

    /** The kinds of location updates a unit is asked for, each a type of the device's location data. */
    enum class LocationUpdateType(val dataType: LocationData.DataType) {
        REALTIME(LocationData.DataType.REALTIME_TRACKING),
        /**
         * INREACH_TRACKING and TRACKING_EVENT are also the two types that updateLocationSettings
         * routes to the batch sink and the batch handler.
         */
        INREACH(LocationData.DataType.INREACH_TRACKING),
        ASSET(LocationData.DataType.TRACKING_EVENT),
    }

    private val requests = ConcurrentHashMap<UnitId, Set<LocationUpdateType>>()
    /**
     * Kept apart from requests, so setLocationSync changes only this flag and the stored types
     * stay as they are.
     */
    private val realtimeEnabled = ConcurrentHashMap<UnitId, Boolean>()

    override suspend fun setLocationTracking(unitId: UnitId, enable: Boolean) {
        updateRequests(unitId, setInReachUpdatesEnabled(enable))
    }

    override suspend fun setBackgroundLocation(unitId: UnitId, enable: Boolean) {
        updateRequests(unitId, setAssetUpdatesEnabled(enable))
    }

    override suspend fun setLocationSync(unitId: UnitId, enable: Boolean) {
        realtimeEnabled[unitId] = enable
        sendRequests(unitId)
    }

    /**
     * Passes includeTrail through the same setInReachUpdatesEnabled transform that
     * setLocationTracking uses, so both calls change the stored set alike.
     */
    override suspend fun resetLocation(unitId: UnitId, includeTrail: Boolean) {
        updateRequests(unitId, setInReachUpdatesEnabled(includeTrail))
    }

    override suspend fun getLocation(
        unitId: UnitId,
        getLocationRequest: CoreServiceModel.GetLocationRequest,
    ): CoreServiceModel.GetLocationResponse {
        if (!sessionHandler.isLocationServicesActive()) {
            return CoreServiceModel.GetLocationResponse(CoreServiceModel.GetLocationResponse.Status.LOCATION_SERVICES_DISABLED, null)
        }
        // Only the cached last fix is used, and its age is not checked; nothing here waits for a
        // fresh one.
        val location = sessionHandler.getLastKnownLocation()
        if (location == null) {
            // A fix is asked for, and the device asks again for it.
            sessionHandler.triggerLocationUpdate(getLocationRequest.requestType == CoreServiceModel.GetLocationRequest.RequestType.EMERGENCY)
            return CoreServiceModel.GetLocationResponse(CoreServiceModel.GetLocationResponse.Status.TRY_AGAIN_LATER, null)
        }
        return CoreServiceModel.GetLocationResponse(CoreServiceModel.GetLocationResponse.Status.OK, location.toLocationData())
    }

    override suspend fun updateLocationSettings(
        unitId: UnitId,
        locationSettingsRequest: CoreServiceModel.LocationUpdatedNotification,
    ) {
        // Example: two INREACH_TRACKING points, one TRACKING_EVENT and one GENERAL_LOCATION send
        // two points to the batch sink, one to the batch handler and one to the session handler,
        // in that order. groupBy makes no key for an absent type, so an empty group calls nothing.
        val byType = locationSettingsRequest.locationData.groupBy { it.dataType }
        byType[LocationData.DataType.INREACH_TRACKING]?.let { batchSink.submitBatch(unitId, it) }
        byType[LocationData.DataType.TRACKING_EVENT]?.let { batchHandler.handleBatch(unitId, it) }
        val positions = locationSettingsRequest.locationData.filter {
            it.dataType != LocationData.DataType.INREACH_TRACKING && it.dataType != LocationData.DataType.TRACKING_EVENT
        }
        if (positions.isNotEmpty()) {
            sessionHandler.onDeviceLocationsReceived(unitId, positions)
        }
    }

    private suspend fun updateRequests(
        unitId: UnitId,
        update: (Set<LocationUpdateType>) -> Set<LocationUpdateType>,
    ) {
        // computeIfAbsent seeds the unit's set from emptyRequests, so the transform always gets a
        // set, even on the first call.
        requests[unitId] = update(requests.computeIfAbsent(unitId, emptyRequests))
        sendRequests(unitId)
    }

    private suspend fun sendRequests(unitId: UnitId) {
        val types = requests.computeIfAbsent(unitId, emptyRequests).let {
            // The realtime flag is seeded from defaultRealtimeEnabled when setLocationSync was
            // never called for the unit.
            if (realtimeEnabled.computeIfAbsent(unitId, defaultRealtimeEnabled)) withRealtimeUpdates(it) else it
        }
        // enabled is false exactly when the set is empty, so clearing every type still sends a
        // request, with an empty list.
        val request = CoreServiceModel.LocationUpdatedSetEnabledRequest(
            enabled = types.isNotEmpty(),
            requests = types.map {
                CoreServiceModel.LocationUpdatedSetEnabledRequest.LocationUpdatedSetEnabledRequestItem(it.dataType, null, null)
            },
        )
        val result = messageHandler.handleLocationUpdatedSetEnabledRequest(unitId, request)
        // Failures are only logged; the maps keep the new settings, and the next call for this
        // unit resends the whole set.
        if (result !is RequestResult.Success<*>) {
            Logger2.warn("Location updates %s not set on %s: %s", types, unitId, result)
        }
    }

    /**
     * Fields the Location lacks become null, floats widen to doubles, and the epoch milliseconds
     * become a Date; the data type is always GENERAL_LOCATION.
     */
    private fun Location.toLocationData() = LocationData(
        point = LatLng(latitude, longitude),
        altitude = if (hasAltitude()) altitude else null,
        timestamp = Date(time),
        horizontalAccuracy = if (hasAccuracy()) accuracy.toDouble() else null,
        verticalAccuracy = if (hasVerticalAccuracy()) verticalAccuracyMeters.toDouble() else null,
        dataType = LocationData.DataType.GENERAL_LOCATION,
        sessionUuid = null,
        gpsFix = null,
        course = if (hasBearing()) bearing.toDouble() else null,
        speed = if (hasSpeed()) speed.toDouble() else null,
        extensions = emptyList(),
    )
}
