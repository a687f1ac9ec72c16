package tracking

import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceLocationDaoModel

/** Builds the stored location rows of tracked devices from their reported points. */
object TrackedDeviceLocationFactory {

    /**
     * The row that stores [point] for [trackedDevice], or null when the device isn't stored: a
     * location row references its tracked device, so it can't be stored without one.
     */
    fun create(point: AssetTrackingPoint, trackedDevice: TrackedDevice?): TrackedDeviceLocationDaoModel? =
        trackedDevice?.let {
            TrackedDeviceLocationDaoModel(
                trackedDeviceUnitId = it.unitId,
                createdTimestamp = point.timestamp,
                serverTimestamp = point.serverTimestamp,
                longitude = point.longitude,
                latitude = point.latitude,
            )
        }
}
