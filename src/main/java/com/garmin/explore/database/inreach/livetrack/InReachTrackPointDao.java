package com.garmin.explore.database.inreach.livetrack;

import app.device.UnitId;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import kotlin.coroutines.Continuation;

import io.reactivex.Observable;

/**
 * The Continuation parameters make these Kotlin suspend functions, and an Object result may be the
 * suspension marker instead of the value.
 */
public interface InReachTrackPointDao {
    Object addPoints(List points, Continuation continuation);

    Object deletePointsForSession(UnitId unitId, UUID sessionUuid, Continuation continuation);

    Object deletePointsForUnit(UnitId unitId, Continuation continuation);

    Object findSession(UnitId unitId, Continuation continuation);

    Object getSessionPoints(UnitId unitId, UUID sessionUuid, Continuation continuation);

    Observable observeAllPoints();

    Object updateSyncTimestamp(UnitId unitId, UUID sessionUuid, Date timestamp, Continuation continuation);
}
