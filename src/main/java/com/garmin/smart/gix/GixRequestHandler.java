package com.garmin.smart.gix;

import com.garmin.explore.devicedefs.smart.GixServiceModel;

import app.device.UnitId;
import kotlin.coroutines.Continuation;

/**
 * These are Kotlin suspend functions seen from Java, so the Continuation receives the result and
 * the return value may be the suspension marker.
 */
public interface GixRequestHandler {

    Object submitFirst(UnitId unitId, GixServiceModel.GixRequest gixRequest, Continuation continuation);

    Object submitSecond(UnitId unitId, GixServiceModel.WifiSettings gixRequest, Continuation continuation);

    Object submitThird(UnitId unitId, GixServiceModel.SetAlarmRequest setAlarmRequest, Continuation continuation);
}
