/*
 * Handles an incoming Smart request given a notification handler, and returns a boolean result.
 */
package com.garmin.gfdi.protobuf;

import com.garmin.proto.generated.GDISmartProto;

public interface ProtobufRequestHandler {
    boolean onProtobufRequest(GDISmartProto.Smart request, ProtobufNotificationHandler notificationHandler);
}
