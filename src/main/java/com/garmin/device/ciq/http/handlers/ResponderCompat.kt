/*
 * Sends a protobuf Smart message through the notification handler without blocking the caller:
 * respond starts a coroutine in the supplied scope and returns at once. A ProtobufException from
 * the handler is logged, not rethrown.
 */
package com.garmin.device.ciq.http.handlers

import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.gfdi.protobuf.ProtobufException
import com.garmin.proto.generated.GDISmartProto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.slf4j.Logger

internal class ResponderCompat(
    private val responder: ProtobufNotificationHandler,
    private val coroutineScope: CoroutineScope,
    private val logger: Logger
) {

    fun respond(smart: GDISmartProto.Smart) {
        coroutineScope.launch {
            coroutineScope {
                try {
                    responder.handle(smart)
                } catch (ex: ProtobufException) {
                    logger.error("failed to send protobuf response", ex)
                }
            }
        }
    }
}
