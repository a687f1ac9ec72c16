package com.garmin.explore.deviceinteraction.library;

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService;

import app.device.UnitId;

import kotlin.coroutines.Continuation;

/**
 * Suspending calls: the trailing Continuation resumes the caller, and the result may be
 * COROUTINE_SUSPENDED.
 */
public interface SyncRequestHandler {
    Object requestAck(UnitId unitId, String str, Continuation continuation);

    Object sendSyncRequest(UnitId unitId, String str, ExploreLibrarySyncService.SyncRequest syncRequest, Continuation continuation);
}
