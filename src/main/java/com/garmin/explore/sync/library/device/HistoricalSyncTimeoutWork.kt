package com.garmin.explore.sync.library.device

// Stops the sync as timed out once the historical sync timeout has elapsed.
internal class HistoricalSyncTimeoutWork(private val session: DeviceSyncSession) {
    suspend fun run() {
        session.syncLogger.debug("{}: Explore sync timeout ", session.deviceInfo)
        session.awaitTimeout()
        // The sync is stopped only after awaitTimeout returns.
        session.failed(SyncFailureReason.TimedOut)
    }
}
