package com.garmin.explore.deviceinteraction.library;

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService;

import app.device.UnitId;

import kotlin.coroutines.Continuation;

/**
 * Suspending call: the result may be COROUTINE_SUSPENDED, and the Continuation resumes the caller.
 */
public interface SyncDispatcher {
    Object dispatchSync(UnitId unitId, String str, ExploreLibrarySyncService.SyncRequest syncRequest, Continuation continuation);
}
