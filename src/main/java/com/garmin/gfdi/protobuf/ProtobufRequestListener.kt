package com.garmin.gfdi.protobuf

import com.garmin.proto.generated.GDISmartProto.Smart

/**
 * Attempts to respond with [message] and consumes any failure.
 *
 * @param message the message to respond with
 */
internal suspend fun ProtobufNotificationHandler.respondSilently(message: Smart) {
    // Catches Throwable, so a CancellationException is swallowed here too.
    try {
        handle(message)
    } catch (e: Throwable) {
        // Failures are not propagated.
    }
}
