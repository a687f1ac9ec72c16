/*
 * Answers a waypoint digest read request from the device. It checks the scope, resets the session
 * timeout, reports a to-device transfer in the WaypointDigest category to the listener, and
 * returns the reply that waypointSession builds for this unit.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

// Handles a waypoint digest read request coming from the device.
class WaypointDigestReadRequestWork(
    private val session: DeviceSyncSession,
    private val request: ExploreLibrarySyncService.WaypointDigestReadRequest
) {
    suspend fun run(scope: CoroutineScope): ExploreLibrarySyncService {
        // ensureActive throws CancellationException if the scope was cancelled, so a cancelled
        // session reports and returns nothing.
        scope.ensureActive()
        session.resetTimeoutAndMonitorBatteryConsumption()
        session.syncLogger.warn("{}: Received WaypointDigestReadRequest", session.deviceInfo)
        session.listener.onSyncStatusChanged(
            DeviceTransfer.ToDevice(session.device),
            SyncCategory.WaypointDigest
        )
        return session.waypointSession.onDigestReadRequest(session.device.unitId, request)
    }
}
