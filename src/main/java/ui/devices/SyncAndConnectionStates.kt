/*
 * Groups the connected device unit ids, which may be null, the device sync histories and the sync
 * lock state into one value.
 */
package ui.devices

import app.device.UnitId
import app.library.entity.DeviceEntity
import com.garmin.explore.sync.library.SyncLockState

data class SyncAndConnectionStates(
    val connectedDeviceUnitIds: Set<UnitId>?,
    val deviceSyncHistories: List<DeviceEntity>,
    val syncLockState: SyncLockState
)
