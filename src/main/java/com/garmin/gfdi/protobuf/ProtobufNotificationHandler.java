/*
 * Suspending callback that processes a Smart message passed to it.
 */
package com.garmin.gfdi.protobuf;

import com.garmin.proto.generated.GDISmartProto;

import kotlin.coroutines.Continuation;

public interface ProtobufNotificationHandler {
    Object handle(GDISmartProto.Smart smart, Continuation continuation);
}
