package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Handles an active line digest write request and passes it on to the line sync session.
 *
 * @param request the active line digest write request received from the device
 */
internal suspend fun DeviceSyncSession.onActiveLineDigestWriteRequest(
    request: ExploreLibrarySyncService.ActiveLineDigestWriteRequest,
): ExploreLibrarySyncService.ActiveLineDigestWriteResponse {
    // Throws CancellationException if the session's coroutine was cancelled, so nothing below is
    // logged, reported or stored.
    currentCoroutineContext().ensureActive()

    collectionSyncState
    syncLogger.info("{}: Received ActiveLineDigestWriteRequest,", deviceInfo)

    listener.onSyncStatusChanged(
        direction = DeviceTransfer.FromDevice(device = device),
        category = if (isHistoricalSync()) SyncCategory.HistoricalSync else SyncCategory.LineDigest,
    )

    // True only for a Success status with a value above zero. A missing payload or status, another
    // status, or Success with 0 all give false.
    val status =
        request.payload?.status?.let {
            it is ExploreLibrarySyncService.DigestPayload.Status.Success && it.value > 0U
        }
            ?: false

    // Kept for onSyncFinished, which hands it to the active line data source; stored before the
    // line session handles the request.
    skipCurrentSession = status

    return lineSession.onActiveLineDigestWriteRequest(
        unitId = device.unitId,
        request = request,
    )
}
