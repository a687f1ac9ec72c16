/*
 * Answers Smart protobuf requests from a connected unit for library sync. Each request first asks
 * the task scheduler for a per-unit context. Inside that context the adapter turns the protobuf
 * into a typed sync service message, which goes either to the start-sync dispatcher or to the
 * matching callback. Any message a callback returns is converted back into a Smart protobuf by the
 * same adapter and sent as the response, while a null reply becomes Idle.
 */
package com.garmin.explore.deviceinteraction.library

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.explore.deviceinteraction.sync.SyncStoppedReason
import com.garmin.proto.generated.GDISmartProto
import app.device.UnitId
import app.explore.SmartResponseHandler
import kotlinx.coroutines.withContext

/**
 * Bridges the unit's ExploreLibrarySync Smart request/response protobufs to
 * [ExploreLibrarySyncService] callbacks.
 */
internal class IncomingExploreLibrarySyncProtobufDelegate(
    private val exploreLibrarySyncServiceAdapter: ExploreLibrarySyncServiceAdapter,
    private val exploreSyncMessageScheduler: ExploreSyncCallbacks,
    private val incomingExploreLibraryStartSyncRequestHandler: SyncDispatcher,
    private val connectedDeviceJobTable: FeatureTaskScheduler,
) : SmartResponseHandler {

    /**
     * Returns Idle when no task context is granted or nothing needs sending, Cancelled when the
     * unit reports that sync has finished, and otherwise a Response built from the handler's reply
     * message.
     */
    override suspend fun respondToRequest(
        unitId: UnitId,
        macAddress: String,
        request: GDISmartProto.Smart,
    ): SmartResponseHandler.SmartResult {
        // A null from startTask means this unit gets no task context, so the request is dropped as
        // Idle before it is converted or handled.
        val operationToLockFor = connectedDeviceJobTable.startTask(unitId) ?: return SmartResponseHandler.SmartResult.Idle
        // Conversion, dispatch and reply conversion all run inside the returned context, so every
        // handler call below executes within it.
        return withContext(operationToLockFor) {
            // Each branch passes the unit id, the MAC address and the typed message to its
            // handler, except SyncFinished, which passes no MAC address.
            when (val service = exploreLibrarySyncServiceAdapter.toSyncService(request)) {
                is ExploreLibrarySyncService.StartSyncRequest -> {
                    incomingExploreLibraryStartSyncRequestHandler.dispatchSync(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.SyncFinished -> {
                    // The stop reason on this path is always DeviceReason, since the finish notice
                    // arrives from the unit.
                    exploreSyncMessageScheduler.onSyncFinished(unitId, service, SyncStoppedReason.DeviceReason)
                    // No reply message is built here, and this is the only branch that returns
                    // Cancelled.
                    SmartResponseHandler.SmartResult.Cancelled
                }
                is ExploreLibrarySyncService.CollectionListWriteRequest -> {
                    // This branch and each one after it return whatever message the callback
                    // produces, and toSmartResult wraps it as a Response or maps a null to Idle.
                    exploreSyncMessageScheduler.onCollectionListWriteRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.CollectionDigestRequest -> {
                    exploreSyncMessageScheduler.onCollectionDigestWriteRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.CollectionDataReadRequest -> {
                    exploreSyncMessageScheduler.onCollectionReadRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.CollectionDataReadyRequest -> {
                    exploreSyncMessageScheduler.onCollectionDataReadyRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.CollectionDigestReadRequest -> {
                    exploreSyncMessageScheduler.onCollectionDigestReadRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.WaypointDigestReadRequest -> {
                    exploreSyncMessageScheduler.onWaypointDigestReadRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.WaypointDigestWriteRequest -> {
                    exploreSyncMessageScheduler.onWaypointDigestWriteRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.WaypointDataReadRequest -> {
                    exploreSyncMessageScheduler.onWaypointReadRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.WaypointDataReadyRequest -> {
                    exploreSyncMessageScheduler.onWaypointDataReadyRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.LineDigestReadRequest -> {
                    exploreSyncMessageScheduler.onLineDigestReadRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.LineDigestWriteRequest -> {
                    exploreSyncMessageScheduler.onLineDigestWriteRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.ActiveLineDigestWriteRequest -> {
                    exploreSyncMessageScheduler.onActiveLineDigestWriteRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.LineReadRequest -> {
                    exploreSyncMessageScheduler.onLineReadRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.LineDataReadyRequest -> {
                    exploreSyncMessageScheduler.onLineDataReadyRequest(unitId, macAddress, service).toSmartResult()
                }
                is ExploreLibrarySyncService.ChangeSummaryRequest -> {
                    exploreSyncMessageScheduler.onChangeSummaryRequest(unitId, macAddress, service).toSmartResult()
                }
                else -> {
                    // Any service type not matched above yields Idle, so the unit gets no reply
                    // for it.
                    null.toSmartResult()
                }
            }
        }
    }

    /**
     * Works on a nullable service so that handlers may return null to mean that no reply is
     * needed.
     */
    private fun ExploreLibrarySyncService?.toSmartResult(): SmartResponseHandler.SmartResult {
        return when (this) {
            null -> SmartResponseHandler.SmartResult.Idle
            else -> {
                // The reply is encoded with the adapter's toSmart, which is the reverse of the
                // toSyncService conversion used on the incoming request.
                SmartResponseHandler.SmartResult.Response(
                    exploreLibrarySyncServiceAdapter.toSmart(this),
                )
            }
        }
    }
}
