/*
 * Declares the location operations a device calls on the phone, and the three collaborators
 * DeviceLocationManagerImpl uses: a session handler for the phone's own fix and the general points
 * a device sends, and two receivers for tracking batches.
 */
package com.garmin.explore.deviceinteraction.location

import android.location.Location

import com.garmin.explore.devicedefs.smart.CoreServiceModel
import com.garmin.explore.devicedefs.smart.LocationData

import app.device.UnitId

/**
 * The device's location service as the phone serves it; its members suspend until the device's
 * side is done.
 */
interface LocationServiceClient {

    suspend fun setLocationTracking(unitId: UnitId, enable: Boolean)

    suspend fun setBackgroundLocation(unitId: UnitId, enable: Boolean)

    suspend fun setLocationSync(unitId: UnitId, enable: Boolean)

    suspend fun getLocation(unitId: UnitId, getLocationRequest: CoreServiceModel.GetLocationRequest): CoreServiceModel.GetLocationResponse

    suspend fun updateLocationSettings(unitId: UnitId, locationSettingsRequest: CoreServiceModel.LocationUpdatedNotification)

    suspend fun resetLocation(unitId: UnitId, includeTrail: Boolean)

    interface LocationSessionHandler {
        /** Takes the locations that a device sent. */
        suspend fun onDeviceLocationsReceived(unitId: UnitId, locationDataList: List<LocationData>)

        fun isLocationServicesActive(): Boolean
        // getLocation passes true when the device's request type is EMERGENCY.
        fun triggerLocationUpdate(isForEmergency: Boolean)

        // A null result makes getLocation answer TRY_AGAIN_LATER.
        fun getLastKnownLocation(): Location?
    }

    interface LocationBatchSink {
        /**
         * In DeviceLocationManagerImpl it receives the INREACH_TRACKING points.
         */
        suspend fun submitBatch(unitId: UnitId, locations: List<LocationData>)
    }

    interface LocationBatchHandler {
        /**
         * In DeviceLocationManagerImpl it receives the TRACKING_EVENT points.
         */
        suspend fun handleBatch(unitId: UnitId, locations: List<LocationData>)
    }
}
