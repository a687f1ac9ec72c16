/*
 * Kotlin-suspending protobuf channel: it registers request handlers, sends one-way Smart
 * notifications, and sends requests whose continuation receives a Smart reply.
 */
package com.garmin.gfdi.protobuf;

import com.garmin.proto.generated.GDISmartProto;

import kotlin.coroutines.Continuation;

public interface ProtobufChannel {
    void addListener(ProtobufRequestHandler protobufRequestHandler);

    Object sendNotification(GDISmartProto.Smart smart, Continuation continuation);

    Object sendRequest(GDISmartProto.Smart smart, Continuation<? super GDISmartProto.Smart> continuation);
}
