package com.garmin.explore.deviceinteraction.genericsync

import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.proto.generated.GDISmartProto

/**
 * Extension function to send a notification [GDISmartProto.Smart] using the ExploreProtobufHandler.
 */
suspend fun ExploreProtobufHandler.sendNotificationSmart(smartRequest: GDISmartProto.Smart?): GDISmartProto.Smart? {
    // Same call as sendRequestSmartResponse; the name only marks the intent. The handler sends a
    // notification one-way; a null request sends nothing and answers null.
    return smartRequest?.let { sendProtobufRequestAsync(it) }
}
