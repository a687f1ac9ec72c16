package com.garmin.explore.sync.library.device

// Stops the sync as timed out.
internal class BatteryConsumptionTimeoutWork(private val session: DeviceSyncSession) {
    suspend fun run() {
        session.syncLogger.debug2("{}: Explore sync timeout ", session.sessionDescription)
        // Unlike HistoricalSyncTimeoutWork, there is no wait here, so the sync stops at once.
        session.stopSync(SyncFailureReason.TimedOut)
    }
}
