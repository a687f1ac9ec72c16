/*
 * Declares storage operations for a per-device syncActiveLines flag keyed by UnitId.
 */
package com.garmin.explore.activeline.database;

import app.device.UnitId;

import kotlin.coroutines.Continuation;

import io.reactivex.Flowable;

public interface ActiveLineSettingsDao {

    public void insert(final ActiveLineSettingsEntity settings);

    public Flowable observeSyncActiveLines(final UnitId deviceUnitId);

    /**
     * Kotlin suspend form: the Continuation receives a Boolean, which the implementation leaves
     * null when no row matches.
     */
    public Object getSyncActiveLines(final UnitId unitId, Continuation<? super Boolean> continuation);

    public void deleteByDeviceUnitId(final UnitId deviceUnitId);

    public Flowable getAll();
}
