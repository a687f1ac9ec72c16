/*
 * Starts an app-initiated Explore sync with the session's device. It checks the device's GFDI
 * capabilities, builds new collection, waypoint and line sessions, picks the capabilities to
 * offer, and sends a version 2 start request through exploreSyncManager. Each early exit reports
 * through failed or onStartSyncFailed and returns a REJECTED response. A received response goes to
 * onStartSyncSucceeded and is returned as sent. Historical syncs also record the battery level and
 * arm their timeout before the request goes out.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlin.collections.joinToString

internal suspend fun DeviceSyncSession.startSyncFromAppInlined(): ExploreLibrarySyncService.StartSyncResponse {
    // Throws if the calling coroutine is already cancelled, before any session state is touched.
    currentCoroutineContext().ensureActive()
    // One REJECTED response serves every exit that has no device reply.
    val rejectedResponse = ExploreLibrarySyncService.StartSyncResponse(ExploreLibrarySyncService.StartSyncResponse.StartSyncStatus.REJECTED)
    val syncType = getSyncType(device.unitId)
    val deviceCapabilities = gfdiCapabilitiesManager.deviceCapabilities(device.unitId)
    // When no capabilities are known, the session ends as Skipped rather than as an unsupported
    // protocol.
    if (deviceCapabilities == null) {
        failed(SyncFailureReason.Skipped)
        return rejectedResponse
    }
    if (!deviceCapabilities.contains(GfdiSupportedCapability.EXPLORE_SYNC)) {
        syncLogger.debug("{}: This device " + device.unitId + " does not support Explore Sync", deviceInfo)
        failed(SyncFailureReason.UnsupportedProtocolVersion)
        return rejectedResponse
    }
    // Sub-sessions are replaced only once both capability checks pass, so a rejected device leaves
    // the earlier ones assigned.
    collectionSession = deviceSyncSessionFactory.newCollectionSession(collectionDataWriter, collectionSyncState, syncType, navigationData)
    waypointSession = deviceSyncSessionFactory.newWaypointDeviceSyncSession(collectionDataWriter, collectionSyncState, navigationData?.navigationItemUUID)
    lineSession = lineDeviceSyncSessionFactory.create(
        device.unitId,
        isIncrementalAllowed(syncType),
        device,
        collectionSyncState,
        navigationData?.navigationItemUUID,
        isHistoricalSync(),
    )
    messageScheduler.setDelegate(this)
    exploreCollectionDatabaseDelegate.checkForActiveCollection(device.unitId)
    val shouldSyncActiveLines = activeLineDataSource.getShouldSyncActiveLinesForDeviceSuspendable(device.unitId)
    // Active lines are never synced during a historical sync
    val syncActiveLines = shouldSyncActiveLines && isHistoricalSync().not()
    // The active-line choice is passed in, so the offered capability lists depend on it.
    val (
        expandedCapabilities,
        betaCapabilities,
        ) = collectionSyncState.getDefaultCapabilities(syncActiveLines)
    syncLogger.debug("{}: Sync Active Lines this session: $syncActiveLines", deviceInfo)
    syncLogger.debug("{}: SyncRequest Capabilities: ${expandedCapabilities.joinToString(",")}", deviceInfo)
    syncLogger.debug("{}: SyncRequest Beta Capabilities: ${betaCapabilities.joinToString(",")}", deviceInfo)

    if (isHistoricalSync()) {
        // The battery level at the start is what isBatteryDrained compares against; the
        // historical timeout ends the sync as successful after an hour; a failed start
        // cancels it with the session timer.
        startBatteryLevel = getBatteryLevel()
        resetHistoricalSyncTimeout()
    }
    // A thrown exception returns at once.
    val syncRequestResponse = try {
        exploreSyncManager.sendSyncRequest(
            unitId = device.unitId,
            address = device.address,
            request = ExploreLibrarySyncService.StartSyncRequest(
                syncType = syncType,
                exploreSyncVersion = 2,
                syncSessionUuid = sessionId,
                capabilities = expandedCapabilities,
                betaCapabilities = betaCapabilities,
            ),
        )
    } catch (throwable: Throwable) {
        onStartSyncFailed(device.unitId, throwable)
        return rejectedResponse
    }
    // A null response fails the session.
    if (syncRequestResponse == null) {
        onStartSyncFailed(device.unitId, null)
    } else {
        onStartSyncSucceeded(device.unitId, syncRequestResponse)
    }
    // A device reply is returned with whatever status it carries. A null reply, after
    // onStartSyncFailed, becomes the REJECTED response.
    return syncRequestResponse ?: rejectedResponse
}
