package ui.devices

import com.garmin.explore.sync.library.SyncLockState

/**
 * Element types are star-projected, so readers must cast elements before use.
 */
data class SyncAndConnectionStates(
    val connectedDeviceUnitIds: Set<*>?,
    val deviceSyncHistories: List<*>,
    val syncLockState: SyncLockState
)
