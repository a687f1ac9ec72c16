package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import app.device.UnitId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class LineDataReadyRequestWork(
    private val session: DeviceSyncSession,
    private val request: ExploreLibrarySyncService.LineDataReadyRequest,
    private val unitId: UnitId
) {
    suspend fun CoroutineScope.execute(): ExploreLibrarySyncService.LineDataReadyResponse {
        ensureActive()
        session.collectionSyncState
        // The session timeout is reset before the request is handled, so it is reset even when the
        // historical-sync branch below resets the session.
        session.resetTimeoutAndMonitorBatteryConsumption()

        session.syncLogger.warn("{}: Received LineDataReadyRequest", session.deviceInfo)
        val response = session.lineSession.onLineDataReadyRequest(request)
        // A historical sync without line data resets the session and answers with an empty response
        if (session.isHistoricalSync() && response.lineDetail == null) {
            session.markHistoricalSyncSuccessfulAndSkipCurrentSession(unitId)
            return ExploreLibrarySyncService.LineDataReadyResponse(null)
        }

        with(session.syncLibraryMapper) {
            // Historical syncs are reported under their own category instead of Line.
            val category = if (session.isHistoricalSync()) {
                SyncCategory.HistoricalSync
            } else {
                SyncCategory.Line
            }
            session.listener.onSyncStatusChanged(
                direction = DeviceTransfer.FromDevice(session.device),
                category = category,
                lineId = getItemId(request),
                itemType = getSyncItemType(request).takeIf { response.lineDetail?.uuid != null },
                itemName = getItemName(request),
                itemsCompleted = getItemCount(request),
                hasActiveRequest = true,
            )
        }
        return response
    }
}
