/*
 * Handles a line digest written by the device: it reports a from-device status and lets the line
 * session process the write. During a historical sync, a missing digest detail marks the
 * historical sync successful, skips the current session and answers with an error.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import app.device.UnitId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class LineDigestWriteRequestWork(
    private val session: DeviceSyncSession,
    private val request: ExploreLibrarySyncService.LineDigestWriteRequest,
    private val unitId: UnitId
) {
    /**
     * Returns the base service type, so the historical branch must cast before reading the detail.
     */
    suspend fun CoroutineScope.execute(): ExploreLibrarySyncService {
        ensureActive()
        session.collectionSyncState

        session.syncLogger.warn("{}: Received LineDigestWriteRequest", session.deviceInfo)
        session.listener.onSyncStatusChanged(
            direction = DeviceTransfer.FromDevice(session.device),
            category = if (session.isHistoricalSync()) SyncCategory.HistoricalSync else SyncCategory.LineDigest,
        )

        val response = session.lineSession.onLineDigestWriteRequest(session.device.unitId, request)
        if (!session.isHistoricalSync()) return response

        // A failed cast counts as a missing detail too.
        if ((response as? ExploreLibrarySyncService.LineDigestWriteResponse)?.detail == null) {
            session.markHistoricalSyncSuccessfulAndSkipCurrentSession(unitId)
            return ExploreLibrarySyncService.LineDigestWriteResponse(ExploreLibrarySyncService.WriteStatus.ERROR, null)
        }

        return response
    }
}
