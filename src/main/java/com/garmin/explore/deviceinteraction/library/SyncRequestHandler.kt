package com.garmin.explore.deviceinteraction.library

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

import app.device.UnitId

/**
 * Sends the app's sync session messages to the device at an address. `ExploreSyncManagerImpl`
 * implements it (its callers named it `ExploreSyncManager`).
 */
interface SyncRequestHandler {
    suspend fun skipCurrentSession(unitId: UnitId, address: String): ExploreLibrarySyncService.SyncFinishedResponse?

    suspend fun sendSyncRequest(
        unitId: UnitId,
        address: String,
        request: ExploreLibrarySyncService.StartSyncRequest
    ): ExploreLibrarySyncService.StartSyncResponse?
}
