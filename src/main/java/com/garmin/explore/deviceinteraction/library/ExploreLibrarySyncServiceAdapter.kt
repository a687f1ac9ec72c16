package com.garmin.explore.deviceinteraction.library

import app.kotlin.UnsignedInt
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.TrackingEventPointInfo
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.proto.generated.GDIExploreSyncProto

/**
 * Maps the library sync service's wire messages to the app's model. So far it reads what the
 * service adds to other services: the tracking event's details on core location data. Its data
 * types (positions, fix types) go through [gdiDataTypesModelAdapter].
 */
internal class ExploreLibrarySyncServiceAdapter(
    private val gdiDataTypesModelAdapter: GdiTypeConverter,
) {
    /** Absent optional fields read as null; the asset state is always there. */
    fun GDIExploreSyncProto.TrackingEventPointInfo.fromProtoTrackingEventPointInfo(): TrackingEventPointInfo =
        TrackingEventPointInfo(
            trackingIndex = if (hasTrackingIndex()) UnsignedInt(trackingIndex) else null,
            assetState = ExploreLibrarySyncService.AssetState.valueOf(assetState.name),
            batteryState = if (hasBatteryState()) batteryState else null,
            gpsState = if (hasGpsState()) gpsState else null,
            commState = if (hasCommState()) commState else null,
        )
}
