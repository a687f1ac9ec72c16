/*
 * Bridges Explore library sync calls to a device's protobuf handler and reports sync stops to a
 * callback scheduler. The two request methods each look up the handler by id, convert the outgoing
 * model to Smart with the adapter, send it, and map the reply back. Either one returns null when
 * no handler is found or the reply decodes to another type. Connection loss goes through stopSync,
 * which reports a finished sync with the Disconnected reason.
 */
package com.garmin.explore.deviceinteraction.library

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.explore.deviceinteraction.sync.SyncStoppedReason
import com.garmin.explore.deviceinteraction.valueOrDefault
import app.device.UnitId

internal class ExploreSyncManagerImpl(
    private val exploreLibrarySyncServiceAdapter: ExploreLibrarySyncServiceAdapter,
    private val exploreSyncMessageScheduler: ExploreSyncCallbacks,
    private val remoteGdiHolder: RemoteGdiHolder
) : SyncRequestHandler, GfdiConnectionLifecycleDelegate {

    override suspend fun sendSyncRequest(
        unitId: UnitId,
        handlerId: String,
        startSyncRequest: ExploreLibrarySyncService.StartSyncRequest
    ): ExploreLibrarySyncService.StartSyncResponse? {
        // With no handler, this returns null before anything is sent; unitId is never used in this
        // method.
        val handler = remoteGdiHolder.exploreHandler(handlerId).valueOrDefault(null) as ExploreProtobufHandler? ?: return null
        val smart = handler.sendProtobufRequestAsync(exploreLibrarySyncServiceAdapter.toSmart(startSyncRequest))
        return exploreLibrarySyncServiceAdapter.fromSmart(smart) as? ExploreLibrarySyncService.StartSyncResponse
    }

    override suspend fun skipCurrentSession(
        unitId: UnitId,
        handlerId: String
    ): ExploreLibrarySyncService.SyncFinishedResponse? {
        // The message sent to the device is always a FAILED finish status.
        val syncFinishedResponse = ExploreLibrarySyncService.SyncFinishedResponse(
            ExploreLibrarySyncService.SyncFinishedStatus.FAILED
        )
        val handler = remoteGdiHolder.exploreHandler(handlerId).valueOrDefault(null) as ExploreProtobufHandler? ?: return null
        val smart = handler.sendProtobufRequestAsync(exploreLibrarySyncServiceAdapter.toSmart(syncFinishedResponse))
        // The safe cast yields null if the reply maps to any other model.
        return exploreLibrarySyncServiceAdapter.fromSmart(smart) as? ExploreLibrarySyncService.SyncFinishedResponse
    }

    /**
     * Not suspending: it only relays a SyncFinished with a null payload, plus the reason, to the
     * scheduler.
     */
    fun stopSync(unitId: UnitId, reason: SyncStoppedReason) {
        exploreSyncMessageScheduler.onSyncFinished(
            unitId,
            ExploreLibrarySyncService.SyncFinished(null),
            reason
        )
    }

    override suspend fun onConnectionLost(unitId: UnitId) {
        stopSync(unitId, SyncStoppedReason.Disconnected)
    }
}
