package com.garmin.explore.devicedefs.smart

import app.model.LatLng
import java.util.Date
import java.util.UUID

/**
 * A location that the device and the app exchange (the core service's location data), with the
 * details that tracking services add to it. Every field may be absent.
 */
data class LocationData(
    val point: LatLng?,
    val altitude: Double?,
    val timestamp: Date?,
    val horizontalAccuracy: Double?,
    val verticalAccuracy: Double?,
    val dataType: DataType?,
    val sessionUuid: UUID?,
    val gpsFix: GpsFixType?,
    val course: Double?,
    val speed: Double?,
    val extensions: List<LocationDataExtensions?>,
) {
    enum class DataType { SIGNIFICANT_LOCATION, GENERAL_LOCATION, REALTIME_TRACKING, INREACH_TRACKING, TRACKING_EVENT }

    sealed class LocationDataExtensions {
        data class InReachTrackingExtension(val trackingPointInfo: TrackingPointInfo) : LocationDataExtensions()

        data class TrackingEventExtension(val trackingEventPointInfo: TrackingEventPointInfo) : LocationDataExtensions()
    }

    val inReachTrackingExtension: LocationDataExtensions.InReachTrackingExtension?
        get() = extensions.filterIsInstance<LocationDataExtensions.InReachTrackingExtension>().firstOrNull()

    val trackingEventExtension: LocationDataExtensions.TrackingEventExtension?
        get() = extensions.filterIsInstance<LocationDataExtensions.TrackingEventExtension>().firstOrNull()
}
