package com.garmin.explore.deviceinteraction.livetrack

import app.model.ValueWrapper
import com.garmin.explore.devicedefs.smart.TrackingState
import java.util.UUID

/**
 * A unit's inReach tracking as InReachTrackingManagerImpl keeps it: what the device last reported
 * (tracking state, moving interval, session), the values the user asked for that the device has not
 * yet confirmed (the pending ones), the intervals the device allows, and whether it is connected.
 * A unit the manager has not heard from is disconnected and knows nothing yet.
 */
data class InReachTrackingState(
    val connectionState: ConnectionState = ConnectionState.DISCONNECTED,
    val trackingState: TrackingState? = null,
    val pendingTrackingState: TrackingState? = null,
    val movingInterval: ValueWrapper? = null,
    val pendingMovingInterval: ValueWrapper? = null,
    val legalMovingIntervals: List<ValueWrapper> = emptyList(),
    val trackingUuid: UUID? = null,
) {
    enum class ConnectionState { CONNECTED, DISCONNECTED }
}
