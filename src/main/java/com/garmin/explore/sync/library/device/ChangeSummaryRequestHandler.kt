/*
 * Answers a device's change summary request by reading the session's transaction count, logging
 * it, reporting a to-device change digest status, and returning that count as the end transaction.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Handles a change summary request and answers it with the session's end transaction.
 *
 * @param request the change summary request received from the device
 */
internal suspend fun DeviceSyncSession.onChangeSummaryRequest(
    request: ExploreLibrarySyncService.ChangeSummaryRequest,
): ExploreLibrarySyncService.ChangeSummaryResponse {
    // Stops with cancellation before any count is read or listener notified.
    currentCoroutineContext().ensureActive()

    collectionSyncState
    // One read feeds both the log line and the response's end, so they always agree.
    val endTransactionId = readTransactionCount()
    syncLogger.info(
        "{}: Received ChangeSummaryRequest: startTransaction: {}, endTransaction: {}, " +
            "wptCapabilities: {}, lineCapabilities: {}",
        deviceInfo,
        request.startTransaction,
        endTransactionId,
        request.waypointCapabilities?.joinToString(","),
        request.lineCapabilities?.joinToString(","),
    )

    listener.onSyncStatusChanged(
        DeviceTransfer.ToDevice(device),
        SyncCategory.ChangeDigest,
    )

    // Capability flags are constant; the request's capabilities are only logged, never used here.
    return ExploreLibrarySyncService.ChangeSummaryResponse(
        end = endTransactionId.toUInt(),
        fwUpgradeEnabled = true,
        addresses = true,
        fileSizes = true,
        error = null,
    )
}
