package com.garmin.explore.database.inreach.livetrack;

import app.device.UnitId;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import io.reactivex.Observable;

/**
 * The Continuation parameters make these Kotlin suspend functions, and an Object result may be the
 * suspension marker instead of the value.
 */
public interface InReachTrackPointDao {
    Object addPoints(List<? extends InReachTrackPoint> points, Continuation<? super Unit> continuation);

    Object deletePointsForSession(UnitId unitId, UUID sessionUuid, Continuation<? super Unit> continuation);

    Object deletePointsForUnit(UnitId unitId, Continuation<? super Unit> continuation);

    Object findSession(UnitId unitId, Continuation<? super Unit> continuation);

    Object getSessionPoints(UnitId unitId, UUID sessionUuid, Continuation<? super Date> continuation);

    Observable<List<DbInReachTrackPointEntity>> observeAllPoints();

    Object updateSyncTimestamp(UnitId unitId, UUID sessionUuid, Date timestamp, Continuation<? super Unit> continuation);
}
