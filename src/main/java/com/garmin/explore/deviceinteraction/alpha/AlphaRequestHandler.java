package com.garmin.explore.deviceinteraction.alpha;

import kotlin.coroutines.Continuation;

/**
 * The result may be COROUTINE_SUSPENDED rather than a final value.
 */
public interface AlphaRequestHandler {
    Object handleRequest(i7.e_2 unitId, Continuation continuation);
}
