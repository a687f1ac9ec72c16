package com.garmin.explore.deviceinteraction.alpha;

import kotlin.coroutines.Continuation;

/**
 * The result may be COROUTINE_SUSPENDED rather than a final value.
 */
public interface AlphaDeviceCallback {
    Object handleCallback(i7.e_2 unitId, Continuation continuation);
}
