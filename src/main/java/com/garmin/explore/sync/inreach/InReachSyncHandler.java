package com.garmin.explore.sync.inreach;

import com.garmin.explore.deviceinteraction.weather.WeatherInteraction;

import app.device.Imei;
import app.device.UnitId;

import java.util.Set;

import kotlin.coroutines.Continuation;

// Suspending operations; each takes the caller's continuation as its last argument.
public interface InReachSyncHandler extends WeatherInteraction.SyncHandler {

    Object handleDeviceSync(UnitId unitId, Continuation continuation);

    Object handleSyncRequest(UnitId unitId, Continuation continuation);

    /**
     * Like the two methods above, this returns either the result or Kotlin's suspended marker, so
     * the Object must not be cast blindly.
     */
    Object syncSteps(Imei imei, Set set, Continuation continuation);
}
