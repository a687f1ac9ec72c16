package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Handles a collection digest read request and passes it on to the collection sync session.
 *
 * @param request the collection digest read request received from the device
 */
internal suspend fun DeviceSyncSession.onCollectionDigestReadRequest(
    request: ExploreLibrarySyncService.CollectionDigestReadRequest
): ExploreLibrarySyncService.CollectionDigestReadResponse {
    currentCoroutineContext().ensureActive()

    collectionSyncState
    syncLogger.info("{}: Received CollectionDigestReadRequest", deviceInfo)

    // Direction is ToDevice and purpose is always Collection; unlike the write handlers, no
    // historical sync check applies here.
    listener.onSyncStatusChanged(
        direction = DeviceTransfer.ToDevice(device),
        category = SyncCategory.Collection,
    )

    // If this call throws, the status log below is skipped.
    val response =
        collectionSession.onCollectionDigestReadRequest(unitId = device.unitId, request = request)

    syncLogger.info(
        "{}: Sending CollectionDigestReadResponse with status: {}",
        deviceInfo,
        response.status,
    )
    return response
}
