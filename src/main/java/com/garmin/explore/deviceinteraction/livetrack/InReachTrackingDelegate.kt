package com.garmin.explore.deviceinteraction.livetrack

import app.device.UnitId
import app.model.ValueWrapper
import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.explore.devicedefs.smart.StartTrackingResponseStatus
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate
import io.reactivex.Observable

/**
 * A unit's inReach tracking: its state, start and stop, the moving interval, and the device's
 * tracking messages. The connection lifecycle callbacks keep the defaults of
 * [GfdiConnectionLifecycleDelegate] unless an implementation overrides them.
 */
interface InReachTrackingDelegate : GfdiConnectionLifecycleDelegate {
    suspend fun handleTrackingRequest(unitId: UnitId, inReachTrackingService: InReachTrackingService)

    /** Asks the device to start tracking and answers its status. */
    suspend fun onTrackingEnabled(unitId: UnitId): StartTrackingResponseStatus

    /** Asks the device to change its moving interval. */
    suspend fun onTrackingUpdate(unitId: UnitId, valueWrapper: ValueWrapper)

    fun getTrackingFlow(unitId: UnitId): Observable<InReachTrackingState>

    /** Every unit's state. */
    val trackingStateFlow: Observable<Map<UnitId, InReachTrackingState>>

    /** The unit's stored state; no request is sent. */
    suspend fun startTracking(unitId: UnitId): InReachTrackingState

    /** Asks the device to stop tracking. */
    suspend fun stopTracking(unitId: UnitId)
}
