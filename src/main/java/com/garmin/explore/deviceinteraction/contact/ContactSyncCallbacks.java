package com.garmin.explore.deviceinteraction.contact;

import com.garmin.explore.devicedefs.smart.ContactSyncModel$SyncRequestInfo;

import kotlin.coroutines.Continuation;

/**
 * Both methods may return COROUTINE_SUSPENDED instead of a final value.
 */
public interface ContactSyncCallbacks {
    Object fetchPendingRequests(Continuation continuation);

    Object handleSyncData(i7.e_2 unitId, ContactSyncModel$SyncRequestInfo.SyncDataType syncDataType, Continuation continuation);
}
