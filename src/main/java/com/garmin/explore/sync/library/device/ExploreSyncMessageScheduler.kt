/*
 * Gates sync-protocol callbacks so that only requests from one unit reach a delegate. Every
 * suspend request handler passes through suspendForUnit, and onSyncFinished passes through
 * invokeForUnit. Each forwards the call unchanged to the stored delegate when a delegate is set
 * and the caller's unitId equals the stored active unit. Otherwise it answers with a SyncFinished
 * carrying FAILED status and calls nothing. The shared state, the active unit and the delegate, is
 * written together by setDelegate and cleared together by reset, so setDelegate must run before
 * any request can succeed.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.deviceinteraction.library.ExploreSyncCallbacks
import com.garmin.explore.deviceinteraction.sync.SyncStoppedReason
import app.device.UnitId
import java.util.concurrent.atomic.AtomicReference

class ExploreSyncMessageScheduler : ExploreSyncCallbacks {

    /**
     * Unit whose requests are forwarded. While it is null no unit is accepted, so every gated call
     * fails. It is set only from a DeviceSyncSession delegate's device.
     */
    private val activeUnitId = AtomicReference<UnitId?>()
    /**
     * Receiver of forwarded calls. While it is null every gated call returns the FAILED
     * SyncFinished.
     */
    private val delegate = AtomicReference<ExploreSyncCallbacks?>()

    /**
     * Each request override below has this shape: the arguments go unchanged to the delegate's
     * method of the same name, or FAILED comes back when the gate rejects the unitId.
     */
    override suspend fun onCollectionDigestWriteRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.CollectionDigestRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onCollectionDigestWriteRequest(unitId, macAddress, request)
    }

    override suspend fun onWaypointDigestReadRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.WaypointDigestReadRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onWaypointDigestReadRequest(unitId, macAddress, request)
    }

    override suspend fun onWaypointReadRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.WaypointDataReadRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onWaypointReadRequest(unitId, macAddress, request)
    }

    override suspend fun onWaypointDigestWriteRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.WaypointDigestWriteRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onWaypointDigestWriteRequest(unitId, macAddress, request)
    }

    override suspend fun onLineDigestReadRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.LineDigestReadRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onLineDigestReadRequest(unitId, macAddress, request)
    }

    /**
     * This is the only non-suspend callback, so it goes through invokeForUnit rather than
     * suspendForUnit. A rejected finish notification gets a FAILED SyncFinished back and never
     * reaches the delegate.
     */
    override fun onSyncFinished(
        unitId: UnitId,
        notification: ExploreLibrarySyncService.SyncFinished,
        syncStoppedReason: SyncStoppedReason,
        isUnpaired: Boolean
    ): ExploreLibrarySyncService {
        return invokeForUnit(unitId) { delegate ->
            delegate.onSyncFinished(unitId, notification, syncStoppedReason, isUnpaired)
        }
    }

    override suspend fun onLineDataReadyRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.LineDataReadyRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onLineDataReadyRequest(unitId, macAddress, request)
    }

    override suspend fun onActiveLineDigestWriteRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.ActiveLineDigestWriteRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onActiveLineDigestWriteRequest(unitId, macAddress, request)
    }

    override suspend fun onLineDigestWriteRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.LineDigestWriteRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onLineDigestWriteRequest(unitId, macAddress, request)
    }

    override suspend fun onCollectionListWriteRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.CollectionListWriteRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onCollectionListWriteRequest(unitId, macAddress, request)
    }

    override suspend fun onCollectionDataReadyRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.CollectionDataReadyRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onCollectionDataReadyRequest(unitId, macAddress, request)
    }

    override suspend fun onLineReadRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.LineReadRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onLineReadRequest(unitId, macAddress, request)
    }

    override suspend fun onCollectionDigestReadRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.CollectionDigestReadRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onCollectionDigestReadRequest(unitId, macAddress, request)
    }

    override suspend fun onChangeSummaryRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.ChangeSummaryRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onChangeSummaryRequest(unitId, macAddress, request)
    }

    override suspend fun onCollectionReadRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.CollectionDataReadRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onCollectionReadRequest(unitId, macAddress, request)
    }

    override suspend fun onWaypointDataReadyRequest(
        unitId: UnitId,
        macAddress: String,
        request: ExploreLibrarySyncService.WaypointDataReadyRequest
    ): ExploreLibrarySyncService = suspendForUnit(unitId) {
        it.onWaypointDataReadyRequest(unitId, macAddress, request)
    }

    fun reset() {
        // Clearing both makes the scheduler reject every callback until setDelegate runs again.
        activeUnitId.set(null)
        delegate.set(null)
    }

    // Forwards to the current delegate only when the request comes from the active unit.
    fun invokeForUnit(
        unitId: UnitId,
        block: (ExploreSyncCallbacks) -> ExploreLibrarySyncService
    ): ExploreLibrarySyncService {
        // The delegate is read once here, so the block runs with this instance even if setDelegate
        // or reset swaps the reference before the block returns.
        val current = delegate.get()
            ?: return ExploreLibrarySyncService.SyncFinished(ExploreLibrarySyncService.SyncFinishedStatus.FAILED)
        // Matching uses UnitId equality. For example, with active unit U1, a request from U1 is
        // forwarded and a request from U2 falls through to FAILED.
        if (activeUnitId.get() != null && activeUnitId.get() == unitId) {
            return block(current)
        }
        return ExploreLibrarySyncService.SyncFinished(ExploreLibrarySyncService.SyncFinishedStatus.FAILED)
    }

    /**
     * Suspend counterpart of invokeForUnit, used by every request override. It checks the
     * delegate, then the active unit, then the match, and the first failing check returns FAILED.
     */
    suspend fun suspendForUnit(
        unitId: UnitId,
        block: suspend (ExploreSyncCallbacks) -> ExploreLibrarySyncService
    ): ExploreLibrarySyncService {
        val current = delegate.get()
            ?: return ExploreLibrarySyncService.SyncFinished(ExploreLibrarySyncService.SyncFinishedStatus.FAILED)
        val active = activeUnitId.get()
            ?: return ExploreLibrarySyncService.SyncFinished(ExploreLibrarySyncService.SyncFinishedStatus.FAILED)
        if (active != unitId) {
            return ExploreLibrarySyncService.SyncFinished(ExploreLibrarySyncService.SyncFinishedStatus.FAILED)
        }
        // The block may suspend. The gate is checked only before it starts, so a reset during the
        // call neither cancels it nor changes its result.
        return block(current)
    }

    fun setDelegate(delegate: ExploreSyncCallbacks) {
        // If the delegate is not a DeviceSyncSession, or its device is null, the active unit
        // becomes null. Every gated call then returns FAILED even though the delegate is stored.
        activeUnitId.set((delegate as? DeviceSyncSession)?.device?.unitId)
        // The unit is written before the delegate, and each write is a separate atomic operation.
        this.delegate.set(delegate)
    }

}
