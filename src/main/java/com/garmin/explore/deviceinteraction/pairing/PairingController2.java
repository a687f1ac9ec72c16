package com.garmin.explore.deviceinteraction.pairing;

import app.device.UnitId;

import kotlin.coroutines.Continuation;

import reactive.Completable;

public interface PairingController2 {
    /**
     * onPairingStarted returns synchronously; pairing, unpairing and clearing suspend through
     * their Continuation.
     */
    void onPairingStarted(UnitId unitId);
    Completable getPairingEvents();
    Object pairDevice(UnitId unitId, Continuation continuation);
    Object unpairDevice(UnitId unitId, Continuation continuation);
    Object clearPairings(Continuation continuation);
}
