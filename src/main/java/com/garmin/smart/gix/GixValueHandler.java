package com.garmin.smart.gix;

import app.device.UnitId;
import kotlin.coroutines.Continuation;
import vg.l_2;

/**
 * Suspend-style signatures: the Continuation gets the result, and the return may be the suspension
 * marker.
 */
public interface GixValueHandler {

    Object writeIndexedValue(UnitId unitId, int characteristicNumber, Continuation continuation);

    Object writeValue(UnitId unitId, l_2 writeValueBlock, Continuation continuation);
}
