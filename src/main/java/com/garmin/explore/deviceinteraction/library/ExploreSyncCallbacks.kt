/*
 * Declares the handlers for the library sync exchanges a device starts: each request callback gets
 * the unit, the device's MAC address and the decoded request, and its return value is what goes
 * back to that device. The requests cover digests, reads, writes and data-ready notices for
 * collections, waypoints and lines, plus a change summary. onSyncFinished ends a session and
 * carries the stop reason and the recovery flag, but no MAC address.
 */
package com.garmin.explore.deviceinteraction.library

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.deviceinteraction.sync.SyncStoppedReason

/**
 * The device's library sync requests, each answered with the message to send back. Every callback
 * but onSyncFinished suspends.
 */
interface ExploreSyncCallbacks {
    /**
     * Like every request callback here, it returns the top-level ExploreLibrarySyncService type,
     * so the signature does not tie a reply to the kind of request.
     */
    suspend fun onCollectionDigestWriteRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.CollectionDigestRequest): ExploreLibrarySyncService

    /**
     * Waypoints have both a digest read and a digest write callback; lines and collections have
     * the same pair.
     */
    suspend fun onWaypointDigestReadRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.WaypointDigestReadRequest): ExploreLibrarySyncService

    suspend fun onWaypointReadRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.WaypointDataReadRequest): ExploreLibrarySyncService

    suspend fun onWaypointDigestWriteRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.WaypointDigestWriteRequest): ExploreLibrarySyncService

    suspend fun onLineDigestReadRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.LineDigestReadRequest): ExploreLibrarySyncService

    /**
     * Collections, lines and waypoints each have a data-ready callback of this same shape.
     */
    suspend fun onLineDataReadyRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.LineDataReadyRequest): ExploreLibrarySyncService

    suspend fun onActiveLineDigestWriteRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.ActiveLineDigestWriteRequest): ExploreLibrarySyncService

    suspend fun onLineDigestWriteRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.LineDigestWriteRequest): ExploreLibrarySyncService

    suspend fun onCollectionListWriteRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.CollectionListWriteRequest): ExploreLibrarySyncService

    suspend fun onCollectionDataReadyRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.CollectionDataReadyRequest): ExploreLibrarySyncService

    suspend fun onLineReadRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.LineReadRequest): ExploreLibrarySyncService

    suspend fun onCollectionDigestReadRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.CollectionDigestReadRequest): ExploreLibrarySyncService

    /**
     * The change summary is the one request not tied to collections, waypoints or lines.
     */
    suspend fun onChangeSummaryRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.ChangeSummaryRequest): ExploreLibrarySyncService

    suspend fun onCollectionReadRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.CollectionDataReadRequest): ExploreLibrarySyncService

    suspend fun onWaypointDataReadyRequest(unitId: UnitId, macAddress: String, request: ExploreLibrarySyncService.WaypointDataReadyRequest): ExploreLibrarySyncService

    /**
     * An omitted flag is false.
     */
    fun onSyncFinished(
        unitId: UnitId,
        notification: ExploreLibrarySyncService.SyncFinished,
        syncStoppedReason: SyncStoppedReason,
        isRecovery: Boolean = false,
    ): ExploreLibrarySyncService
}
