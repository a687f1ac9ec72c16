package com.garmin.smart.gix;

import com.garmin.explore.devicedefs.smart.GixServiceModel;

import app.device.UnitId;
import kotlin.coroutines.Continuation;

/**
 * Suspend-style, one method per request type of GixRequestHandler; the declaration order differs
 * from that interface.
 */
public interface GixRequestSender {

    Object sendFirst(
            UnitId unitId,
            GixServiceModel.GixRequest gixRequest,
            Continuation continuation);

    Object sendThird(
            UnitId unitId,
            GixServiceModel.SetAlarmRequest setAlarmRequest,
            Continuation continuation);

    Object sendSecond(
            UnitId unitId,
            GixServiceModel.WifiSettings wifiSettings,
            Continuation continuation);
}
