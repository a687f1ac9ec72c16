package com.garmin.explore.sync.library.device

// Stops the sync as timed out.
internal class BatteryConsumptionTimeoutWork(private val session: DeviceSyncSession) {
    suspend fun run() {
        session.syncLogger.debug("{}: Explore sync timeout ", session.deviceInfo)
        // Unlike HistoricalSyncTimeoutWork, there is no wait here, so the sync stops at once.
        session.failed(SyncFailureReason.TimedOut)
    }
}
