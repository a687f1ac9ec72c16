/*
 * Handles a device's waypoint data-ready request: after a cancellation check and timeout reset it
 * reports an active from-device status, labelled as historical sync when one is running, and
 * returns the waypoint session's response unchanged.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class WaypointDataReadyRequestWork(
    private val session: DeviceSyncSession,
    private val request: ExploreLibrarySyncService.WaypointDataReadyRequest
) {
    suspend fun CoroutineScope.execute(): ExploreLibrarySyncService.WaypointDataReadyResponse {
        ensureActive()
        session.collectionSyncState
        // The session timeout is reset before logging, as in the line data-ready request.
        session.resetTimeoutAndMonitorBatteryConsumption()

        session.syncLogger.warn("{}: Received WaypointDataReadyRequest", session.deviceInfo)
        session.listener.onSyncStatusChanged(
            direction = DeviceTransfer.FromDevice(session.device),
            category = if (session.isHistoricalSync()) SyncCategory.HistoricalSync else SyncCategory.Waypoint,
            hasActiveRequest = true,
        )
        // The waypoint session gets the connected device's unit id, and its response is returned
        // without being logged.
        return session.waypointSession
            .onDataReadyRequest(session.device.unitId, request)
    }
}
