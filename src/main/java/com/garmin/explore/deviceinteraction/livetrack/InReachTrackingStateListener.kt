package com.garmin.explore.deviceinteraction.livetrack

import app.device.UnitId

interface InReachTrackingStateListener {
    /**
     * It receives both the state before the change and the state after it.
     */
    suspend fun onTrackingStateChanged(unitId: UnitId, oldState: InReachTrackingState, newState: InReachTrackingState)
}
