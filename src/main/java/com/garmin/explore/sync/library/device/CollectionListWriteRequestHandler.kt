package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Handles a collection list write request and passes it on to the collection sync session.
 *
 * @param request the collection list write request received from the device
 */
internal suspend fun DeviceSyncSession.onCollectionListWriteRequest(
    request: ExploreLibrarySyncService.CollectionListWriteRequest
): ExploreLibrarySyncService.CollectionListWriteResponse {
    // Cancellation check before any logging, analytics or forwarding.
    currentCoroutineContext().ensureActive()

    collectionSyncState
    syncLogger.info("{}: Received CollectionListWriteRequest", deviceInfo)

    // Historical syncs are reported as HistoricalSync instead of CollectionList.
    listener.onSyncStatusChanged(
        direction = DeviceTransfer.FromDevice(device),
        category =
            if (isHistoricalSync()) SyncCategory.HistoricalSync else SyncCategory.CollectionList,
    )

    // The session receives the output of removeInvalidCollectionUuid, not the raw request from the
    // device.
    val response =
        collectionSession.onCollectionListWriteRequest(
            unitId = device.unitId,
            request = removeInvalidCollectionUuid(request),
        )

    syncLogger.info(
        "{}: Sending CollectionListWriteResponse with status: {}",
        deviceInfo,
        response.status,
    )
    return response
}
