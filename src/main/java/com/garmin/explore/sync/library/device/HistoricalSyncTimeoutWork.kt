package com.garmin.explore.sync.library.device

// Stops the sync as timed out once the historical sync timeout has elapsed.
internal class HistoricalSyncTimeoutWork(private val session: DeviceSyncSession) {
    suspend fun run() {
        session.syncLogger.debug2("{}: Explore sync timeout ", session.sessionDescription)
        session.awaitTimeout()
        // The sync is stopped only after awaitTimeout returns.
        session.stopSync(SyncFailureReason.TimedOut)
    }
}
