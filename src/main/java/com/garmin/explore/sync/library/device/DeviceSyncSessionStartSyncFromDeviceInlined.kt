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
    // The request is stored for retry only when no reset was asked for, retryCount is 0 and no
    // unit id is stored yet. Any other call clears the retry data.
    val isFirstRequest = resetSyncRetryData.not() &&
            retryCount.value == 0 &&
            syncRequestUnitId == null
    if (isFirstRequest) {
        syncRequestUnitId = unitId
        syncRequest = request
    } else {
        clearSyncRetryData()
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
        device.syncIndicator,
        collectionSyncState,
    )
    // The last known cursor is read before the request's capabilities are written for this unit.
    lineLastKnownCursor = exploreSyncDao.lastKnownCursor(device.unitId)
    deviceDao.updateTags(unitId = device.unitId, capabilities = request.capabilities)
    messageScheduler.setDelegate(this)
    exploreCollectionDatabaseDelegate.checkForActiveCollection(device.unitId)
    // A protocol version other than 2 still builds the sessions and registers, then fails the
    // session. It still returns a response with UNSUPPORTED_PROTOCOL_VERSION.
    val status: ExploreLibrarySyncService.StartSyncResponse.StartSyncStatus = if (request.exploreSyncVersion != 2) {
        ExploreLibrarySyncService.StartSyncResponse.StartSyncStatus.UNSUPPORTED_PROTOCOL_VERSION.also {
            failed(SyncFailureReason.UnsupportedProtocolVersion)
        }
    } else {
        ExploreLibrarySyncService.StartSyncResponse.StartSyncStatus.ACCEPTED
    }
    resetSyncRetry = false
    // Unlike the app-initiated path, historical sync does not gate this value.
    val shouldSyncActiveLines = activeLineDataSource.getShouldSyncActiveLinesForDeviceSuspendable(device.unitId)
    syncLogger.debug("{}: Sync Active Lines this session: $shouldSyncActiveLines", deviceInfo)
    val capabilities = collectionSyncState.resolveCapabilities(
        request.capabilities,
        request.betaCapabilities,
        shouldSyncActiveLines,
    )
    syncLogger.debug("{}: StartSyncResponse Capabilities: ${capabilities.joinToString(",")}", deviceInfo)
    return ExploreLibrarySyncService.StartSyncResponse(
        status = status,
        serverCursorVersion = 2,
        responseSyncSessionUuid = sessionId,
        capabilities = capabilities,
    ).also {
        syncLogger.debug("{}: Send StartSyncResponse: {}", deviceInfo, status)
        collectionSyncStateFinish()
    }
}
