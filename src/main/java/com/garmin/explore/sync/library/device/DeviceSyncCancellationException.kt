package com.garmin.explore.sync.library.device

import com.garmin.explore.deviceinteraction.sync.SyncStoppedReason
import java.util.concurrent.CancellationException

/**
 * Exception thrown when device sync is rejected.
 *
 * @param syncStoppedReason SyncStoppedReason Reason for sync being stopped.
 */
class DeviceSyncCancellationException(
    private val syncStoppedReason: SyncStoppedReason,
    private val isHistoricalSyncForceSkip: Boolean = false
) : CancellationException() {
    /**
     * The message is fixed; the cause is read through getSyncStoppedReason and
     * isHistoricalSyncForceSkip, which defaults to false.
     */
    override val message = "Device Sync Rejected"

    fun getSyncStoppedReason() = syncStoppedReason
    fun isHistoricalSyncForceSkip() = isHistoricalSyncForceSkip
}
