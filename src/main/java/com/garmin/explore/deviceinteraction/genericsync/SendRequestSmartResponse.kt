package com.garmin.explore.deviceinteraction.genericsync

import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.proto.generated.GDISmartProto

/**
 * Extension function to send a smart request and get a smart response using the ExploreProtobufHandler.
 */
suspend fun ExploreProtobufHandler.sendRequestSmartResponse(smartRequest: GDISmartProto.Smart?):
        GDISmartProto.Smart? {
    // Same call as sendNotificationSmart; a null request sends nothing and answers null.
    return smartRequest?.let { sendProtobufRequestAsync(it) }
}
