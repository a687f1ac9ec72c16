/*
 * Callbacks in Kotlin continuation form: each method takes a Continuation and returns Object,
 * which by the coroutine calling convention is either the result or a suspension marker.
 */
package com.garmin.explore.deviceinteraction.contact;

import app.device.UnitId;
import com.garmin.explore.devicedefs.smart.ContactSyncModel;

import java.util.UUID;

import kotlin.coroutines.Continuation;

public interface ContactSyncCallbacks {
    Object fetchPendingRequests(Continuation<? super UUID> continuation);

    Object handleSyncData(UnitId unitId, ContactSyncModel.SyncRequestInfo.SyncDataType syncDataType, Continuation<? super ContactSyncDetails> continuation);
}
