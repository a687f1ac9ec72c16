package sync

import com.garmin.explore.library.datastore.DeviceSyncResult
import app.library.entity.DeviceEntity

// Unit ids of the devices whose last sync was rejected.
internal val RejectedDeviceFilter = { devices: List<DeviceEntity> ->
    devices
        .mapNotNull { if (it.lastSyncResult == DeviceSyncResult.FAILURE_REJECTED) it.unitId else null }
}
