package tracking

import app.tracking.TrackedDeviceLocationDaoModel
import app.tracking.TrackedDeviceStats

/** The readings of the point that a tracked device's stored stats take (its latest location). */
fun AssetTrackingPoint.toLatestLocation(): TrackedDeviceStats =
    TrackedDeviceStats(
        battery = batteryLevel,
        gpsBars = gpsStrength,
        lteBars = lteStrength,
        assetStatus = assetState,
    )

/** The stored location row of the point, under its tracked device's unit id. */
fun AssetTrackingPoint.toLocationRecord(): TrackedDeviceLocationDaoModel =
    TrackedDeviceLocationDaoModel(
        trackedDeviceUnitId = unitId,
        createdTimestamp = timestamp,
        serverTimestamp = serverTimestamp,
        longitude = longitude,
        latitude = latitude,
    )
