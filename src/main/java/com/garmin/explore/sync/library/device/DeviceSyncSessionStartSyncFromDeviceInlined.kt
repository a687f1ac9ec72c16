/*
 * Answers a start-sync request sent by the device. It remembers the first request for one retry,
 * builds fresh collection, waypoint and line sessions from the request's sync type, stores the
 * device's capabilities as tags, and replies with a StartSyncResponse. The reply is built even for
 * a wrong protocol version: that case marks the session failed but still goes back to the device
 * with an UNSUPPORTED_PROTOCOL_VERSION status.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import app.device.UnitId
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlin.collections.joinToString

internal suspend fun DeviceSyncSession.startSyncFromDeviceInlined(
    resetSyncRetryData: Boolean,
    unitId: UnitId,
    request: ExploreLibrarySyncService.StartSyncRequest,
): ExploreLibrarySyncService.StartSyncResponse  {
    currentCoroutineContext().ensureActive()
    // The request is stored for retry only when no reset was asked for, no retry is scheduled and
    // no request is stored yet. Any other call (the retry itself) clears the stored request, so a
    // sync is retried once, and leaves retryScheduled for finished() to report.
    val isFirstRequest = resetSyncRetryData.not() &&
            !retryScheduled &&
            currentRequest == null
    // Example: with resetSyncRetryData false, no retry scheduled and nothing stored, this unitId
    // and request are saved; a later call finds the request stored and clears it.
    if (isFirstRequest) {
        currentUnitId = unitId
        currentRequest = request
    } else {
        currentRequest = null
    }
    collectionSession = deviceSyncSessionFactory.newCollectionSession(
        collectionDataWriter, collectionSyncState, request.syncType,
    )
    waypointSession = deviceSyncSessionFactory.newWaypointDeviceSyncSession(
        collectionDataWriter, collectionSyncState,
    )
    lineSession = lineDeviceSyncSessionFactory.create(
        unitId,
        isIncrementalAllowed(request.syncType),
        device,
        collectionSyncState,
    )
    // Tags are written before the version check, so they are stored even when the version is
    // rejected.
    deviceDao.updateTags(unitId = device.unitId, capabilities = request.capabilities)
    messageScheduler.setDelegate(this)
    exploreCollectionDatabaseDelegate.checkForActiveCollection(device.unitId)
    // Only version 2 is accepted; version 1 or 3 gives UNSUPPORTED_PROTOCOL_VERSION and calls
    // failed, with no early return.
    val status: ExploreLibrarySyncService.StartSyncResponse.StartSyncStatus = if (request.exploreSyncVersion != 2) {
        ExploreLibrarySyncService.StartSyncResponse.StartSyncStatus.UNSUPPORTED_PROTOCOL_VERSION.also {
            failed(SyncFailureReason.UnsupportedProtocolVersion)
        }
    } else {
        ExploreLibrarySyncService.StartSyncResponse.StartSyncStatus.ACCEPTED
    }
    val shouldSyncActiveLines = activeLineDataSource.getShouldSyncActiveLinesForDeviceSuspendable(device.unitId)
    syncLogger.debug("{}: Sync Active Lines this session: $shouldSyncActiveLines", deviceInfo)
    val capabilities = collectionSyncState.resolveCapabilities(
        request.capabilities,
        request.betaCapabilities,
        shouldSyncActiveLines,
    )
    syncLogger.debug("{}: StartSyncResponse Capabilities: ${capabilities.joinToString(",")}", deviceInfo)
    // The reply echoes this session's sessionId and cursor version 2, with the capabilities
    // resolved above.
    return ExploreLibrarySyncService.StartSyncResponse(
        status = status,
        serverCursorVersion = 2,
        responseSyncSessionUuid = sessionId,
        capabilities = capabilities,
    ).also {
        syncLogger.debug("{}: Send StartSyncResponse: {}", deviceInfo, status)
    }
}
