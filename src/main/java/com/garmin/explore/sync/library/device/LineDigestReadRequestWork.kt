/*
 * Answers a device's line digest read request by reporting a to-device line digest status and
 * delegating to the line session with the connected device's unit id.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class LineDigestReadRequestWork(
    private val session: DeviceSyncSession,
    private val request: ExploreLibrarySyncService.LineDigestReadRequest
) {
    suspend fun CoroutineScope.execute(): ExploreLibrarySyncService.LineDigestReadResponse {
        ensureActive()
        session.collectionSyncState

        session.syncLogger.warn("{}: Received LineDigestReadRequest", session.deviceInfo)
        // Only direction and category are passed, so no line id or counts are reported.
        session.listener.onSyncStatusChanged(
            direction = DeviceTransfer.ToDevice(session.device),
            category = SyncCategory.LineDigest,
        )

        return session.lineSession.onLineDigestReadRequest(session.device.unitId, request)
    }
}
