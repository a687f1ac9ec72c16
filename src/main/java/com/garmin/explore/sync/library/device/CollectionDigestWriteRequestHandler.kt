package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Handles a collection digest write request and passes it on to the collection sync session.
 *
 * @param request the collection digest write request received from the device
 */
internal suspend fun DeviceSyncSession.onCollectionDigestWriteRequest(
    request: ExploreLibrarySyncService.CollectionDigestRequest
): ExploreLibrarySyncService.CollectionDigestWriteResponse {
    // Cancellation check before any logging, analytics or forwarding.
    currentCoroutineContext().ensureActive()

    collectionSyncState
    syncLogger.info("{}: Received CollectionDigestWriteRequest", deviceInfo)

    // Historical syncs are reported as HistoricalSync instead of Collection.
    listener.onSyncStatusChanged(
        direction = DeviceTransfer.FromDevice(device),
        category =
            if (isHistoricalSync()) SyncCategory.HistoricalSync else SyncCategory.Collection,
    )

    // The session receives the request after removeInvalidCollections, not the raw request from the device.
    val response =
        collectionSession.onCollectionDigestWriteRequest(
            unitId = device.unitId,
            request = removeInvalidCollections(request),
        )

    syncLogger.info(
        "{}: Sending CollectionDigestWriteResponse with status: {}",
        deviceInfo,
        response.status,
    )
    return response
}
