/*
 * Answers a device's waypoint data read request. It checks the scope, resets the session timeout
 * and lets waypointSession build the response for this unit. It then logs the response status and
 * tells the listener which waypoints went to the device, before returning that same response.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

// Handles a waypoint read request coming from the device and reports the sent waypoints.
class WaypointReadRequestWork(
    private val session: DeviceSyncSession,
    private val request: ExploreLibrarySyncService.WaypointDataReadRequest
) {
    suspend fun run(scope: CoroutineScope): ExploreLibrarySyncService.WaypointDataReadResponse {
        scope.ensureActive()
        session.resetTimeoutAndMonitorBatteryConsumption()
        session.syncLogger.warn("{}: Received WaypointReadRequest", session.deviceInfo)
        // The listener is notified only after the response exists, because its UUID list and read
        // status are taken from it.
        val response = session.waypointSession.onDataReadRequest(session.device.unitId, request)
        session.syncLogger.warn(
            "{}: Sending WaypointReadResponse with status: {}",
            session.deviceInfo,
            response.status
        )
        val items = response.data
        // hasActiveRequest is true if hasMismatchedIdentity holds for any sent item, and
        // waypointsUUID keeps the response order. With an empty data list, hasActiveRequest is
        // false and the UUID list is empty.
        session.listener.onSyncStatusChanged(
            DeviceTransfer.ToDevice(session.device),
            SyncCategory.Waypoint,
            hasActiveRequest = items.any { session.hasMismatchedIdentity(it) },
            waypointsUUID = items.map { it.uuid },
            syncReadStatus = session.toSyncReadStatus(response.status)
        )
        return response
    }
}
