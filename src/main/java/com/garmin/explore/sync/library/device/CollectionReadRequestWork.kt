/*
 * Answers a device's collection read request: after a cancellation check it reports a to-device
 * collection status built from the request, then delegates to the collection session and logs the
 * returned status.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class CollectionReadRequestWork(
    private val session: DeviceSyncSession,
    private val request: ExploreLibrarySyncService.CollectionDataReadRequest
) {
    suspend fun CoroutineScope.execute(): ExploreLibrarySyncService.CollectionReadResponse {
        // Throws if the scope is already cancelled, so nothing is reported or answered.
        ensureActive()
        session.collectionSyncState

        session.syncLogger.warn("{}: Received CollectionReadRequest", session.deviceInfo)
        // Brings the mapper's request accessors such as getLineId into scope.
        with(session.syncLibraryMapper) {
            session.listener.onSyncStatusChanged(
                direction = DeviceTransfer.ToDevice(session.device),
                category = SyncCategory.Collection,
                lineId = getLineId(request),
                itemName = getLineName(request),
                itemsCompleted = getLineCount(request),
                hasActiveRequest = true,
            )
        }
        val response = session.collectionSession.onCollectionDataReadRequest(request)
        session.syncLogger.warn(
            "{}: Sending CollectionReadResponse with status: {}",
            session.deviceInfo,
            response.status
        )
        return response
    }
}
