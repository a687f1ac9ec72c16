/*
 * Answers a waypoint digest write request from the device with the same steps as the read case. It
 * reports the transfer as coming from the device and hands the request to
 * waypointSession.onDigestWriteRequest for the reply.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

// Handles a waypoint digest write request coming from the device.
class WaypointDigestWriteRequestWork(
    private val session: DeviceSyncSession,
    private val request: ExploreLibrarySyncService.WaypointDigestWriteRequest
) {
    suspend fun run(scope: CoroutineScope): ExploreLibrarySyncService {
        scope.ensureActive()
        session.resetTimeoutAndMonitorBatteryConsumption()
        session.syncLogger.warn("{}: Received WaypointDigestWriteRequest", session.deviceInfo)
        // When isHistoricalSync() is true, the listener gets HistoricalSync instead of
        // WaypointDigest, and the direction stays FromDevice either way.
        val category = if (session.isHistoricalSync()) SyncCategory.HistoricalSync else SyncCategory.WaypointDigest
        session.listener.onSyncStatusChanged(
            DeviceTransfer.FromDevice(session.device),
            category
        )
        return session.waypointSession.onDigestWriteRequest(session.device.unitId, request)
    }
}
