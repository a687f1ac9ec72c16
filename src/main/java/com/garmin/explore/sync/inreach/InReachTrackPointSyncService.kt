/*
 * Responds to inReach tracking-state changes by restarting or stopping a per-session track-point
 * sync. When a tracking UUID appears, changes, or reappears after a disconnect, it clears that
 * session's stored points, resets the device location with its trail, and opens a Gix session.
 * That session's Job is stored in syncJobs, keyed by UUID. Moving away from a UUID cancels its
 * job, and turning tracking off clears location and stored points. wasDisconnected is per-device
 * state that lets an unchanged UUID trigger a resync after the connection drops.
 */
package com.garmin.explore.sync.inreach

import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao
import com.garmin.explore.devicedefs.smart.TrackingState
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingState
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingStateListener
import com.garmin.explore.deviceinteraction.location.LocationServiceClient
import com.garmin.explore.deviceinteraction.messages.MessageEligibilityChecker
import com.garmin.explore.sync.tracking.TrackingPointSyncDataTypeConfigProvider
import com.garmin.explore.sync.tracking.TrackingPointSyncReceiverFactory
import com.garmin.smart.gix.GixSessionHandler
import app.device.UnitId
import logging.Logger2
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class InReachTrackPointSyncService(
    val deviceLocationManager: LocationServiceClient,
    val inReachTrackPointDao: InReachTrackPointDao,
    val trackingPointSyncReceiverFactory: TrackingPointSyncReceiverFactory,
    val genericSyncService: GixSessionHandler,
    val configProvider: TrackingPointSyncDataTypeConfigProvider.TrackingPointSyncDataTypeConfigProviderFactory,
    val messengerIntegrationInfoProvider: MessageEligibilityChecker,
) : InReachTrackingStateListener {
    /**
     * withDefault only applies through getValue, so a device that has never been seen reads as
     * true. Its first non-null UUID therefore always syncs.
     */
    private val wasDisconnected = HashMap<UnitId, Boolean>().withDefault { true }
    /**
     * This is an immutable map that is replaced on every change rather than mutated.
     */
    private var syncJobs = emptyMap<UUID, Job>()

    override suspend fun onTrackingStateChanged(
        deviceId: UnitId,
        previousState: InReachTrackingState,
        newState: InReachTrackingState
    ) {
        // Eligible devices are skipped entirely, so none of the sync, reset or disconnect
        // bookkeeping below runs for them.
        if (messengerIntegrationInfoProvider.isEligible(deviceId)) {
            return
        }

        val currUUID = newState.trackingUuid
        val prevUUID = previousState.trackingUuid
        if (prevUUID != currUUID && prevUUID != null) {
            cancelSyncJob(prevUUID)
        }
        // A sync runs when there is a UUID and either it changed or the device was marked
        // disconnected. For example, with prev=A, curr=A and wasDisconnected=false, nothing
        // happens. After a DISCONNECTED state sets the flag, the same A→A transition resyncs.
        if (currUUID != null && !(prevUUID == currUUID && !wasDisconnected.getValue(
                deviceId
            ))
        ) {
            // if we have a UUID, we can sync the points
            inReachTrackPointDao.deletePointsForSession(deviceId, currUUID)
            deviceLocationManager.resetLocation(deviceId, includeTrail = true)
            // This suspends until openSession returns, so the flag below is cleared only after the
            // session ends.
            syncTrackingPoints(deviceId, currUUID)
            wasDisconnected[deviceId] = false
        }

        if (previousState.trackingState != TrackingState.Off && newState.trackingState == TrackingState.Off) {
            // tracking was turned off
            deviceLocationManager.resetLocation(deviceId, includeTrail = false)
            // This passes a null session rather than a UUID when tracking stops.
            inReachTrackPointDao.deletePointsForSession(deviceId, null)
        }

        if (newState.connectionState == InReachTrackingState.ConnectionState.DISCONNECTED) {
            // This is set after the sync block, so it only affects the next state change.
            wasDisconnected[deviceId] = true
        }
    }

    private suspend fun cancelSyncJob(uuid: UUID) {
        val syncJob = syncJobs[uuid]
        // This waits for the job to finish cancelling before its entry is dropped.
        syncJob?.cancelAndJoin()
        syncJobs = syncJobs.minus(uuid)
    }

    private suspend fun syncTrackingPoints(deviceId: UnitId, sessionUUID: UUID) {
        Logger2.tagged("InReachSync").info("TrackPoints App <- Device")
        val pointsSyncConfig = configProvider.createProvider(sessionUUID)
        coroutineScope {
            val job = launch {
                // The session runs in its own child job so that cancelSyncJob can stop it without
                // cancelling the caller.
                genericSyncService.openSession(deviceId, pointsSyncConfig, trackingPointSyncReceiverFactory)
            }
            syncJobs = syncJobs.plus(sessionUUID to job)
            try {
                job.join()
            } finally {
                // The identity check keeps a newer job stored under the same UUID from being
                // removed by an older job's cleanup.
                if (syncJobs[sessionUUID] === job) syncJobs = syncJobs.minus(sessionUUID)
            }
        }
    }
}
