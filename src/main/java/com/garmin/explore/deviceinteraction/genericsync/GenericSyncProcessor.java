/*
 * Suspend-style contract that runs a generic sync for a single UnitId.
 */
package com.garmin.explore.deviceinteraction.genericsync;

import app.device.UnitId;
import kotlin.coroutines.Continuation;

public interface GenericSyncProcessor {
    Object process(UnitId unitId, Continuation continuation);
}
