package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Handles a collection data ready request and passes it on to the collection sync session.
 *
 * @param request the collection data ready request received from the device
 */
internal suspend fun DeviceSyncSession.onCollectionDataReadyRequest(
    request: ExploreLibrarySyncService.CollectionDataReadyRequest
): ExploreLibrarySyncService.CollectionDataReadyResponse {
    // Cancellation check comes first, so a cancelled session neither reports nor forwards the
    // request.
    currentCoroutineContext().ensureActive()

    collectionSyncState
    syncLogger.info("{}: Received CollectionDataReadyRequest", deviceInfo)

    // Reported with isSuccess = true before the collection session runs, so it is recorded even if
    // that handling later throws.
    listener.onSyncStatusChanged(
        direction = DeviceTransfer.FromDevice(device),
        category =
            if (isHistoricalSync()) SyncCategory.HistoricalSync else SyncCategory.Collection,
        lineId = syncLibraryMapper.getCollectionId(request),
        itemName = syncLibraryMapper.getCollectionName(request),
        itemsCompleted = syncLibraryMapper.getCollectionItemCount(request),
        hasActiveRequest = true,
    )

    return collectionSession.onCollectionDataReadyRequest(unitId = device.unitId, request = request)
}
