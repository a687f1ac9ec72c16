/*
 * Declares storage operations for realtime tracking points, grouped by line UUID and device
 * UnitId, with blocking calls plus one suspend delete.
 */
package com.garmin.explore.activeline.database;

import app.device.UnitId;

import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RealtimePointDao {

    List<RealtimeTrackingPointEntity> getByLineUuid(UUID lineUuid);

    void insert(RealtimeTrackingPointEntity point);

    void insertAll(List<RealtimeTrackingPointEntity> points);

    void deleteByLineUuid(UUID uuid);

    void deleteByDeviceUnitId(UnitId deviceUnitId);

    /**
     * Suspend variant; the Continuation resumes with Unit once the delete finishes.
     */
    Object deleteByDeviceUnitIdSuspend(UnitId deviceUnitId, Continuation<? super Unit> continuation);
}
