package com.garmin.explore.deviceinteraction.livetrack;

import app.device.UnitId;

import kotlin.coroutines.Continuation;

public interface InReachTrackingStateListener {
    /**
     * Suspending. It receives both the state before the change and the state after it.
     */
    Object onTrackingStateChanged(UnitId unitId, InReachTrackingState oldState, InReachTrackingState newState, Continuation continuation);
}
