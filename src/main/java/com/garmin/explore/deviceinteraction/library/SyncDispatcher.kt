package com.garmin.explore.deviceinteraction.library

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

import app.device.UnitId

/**
 * Answers a start sync request that the device at macAddress sent.
 */
interface SyncDispatcher {
    suspend fun dispatchSync(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.StartSyncRequest
    ): ExploreLibrarySyncService.StartSyncResponse
}
