package com.garmin.gfdi.protobuf

import com.garmin.proto.generated.GDISmartProto.Smart
import java.util.concurrent.CancellationException

/**
 * Implementation of [ProtobufNotificationHandler] that responds through a [ProtobufHandler].
 *
 * @param handler the handler that sends the response
 * @param requestId the id of the request being answered
 */
internal class ProtobufHandlerResponder(
    private val handler: ProtobufHandler,
    private val requestId: Int
) : ProtobufNotificationHandler {

    override suspend fun handle(smart: Smart) {
        // The listener is notified before sending, so it sees the message even when the send then
        // fails.
        handler.listener?.onSmartEvent(requestId, smart)
        try {
            handler.send(
                type = 5044,
                requestId = requestId,
                payload = smart
            )
        } catch (ex: CancellationException) {
            // Cancellation is not propagated.
        } catch (ex: ProtobufException) {
            // A failure reaches the caller only when its cause is not a cancellation and the
            // handler is still open.
            if (ex.cause is CancellationException) {
                // If the coroutine scope is cancelled, then the thrown
                // exception will wrap a CancellationException.
            } else if (handler.isClosed) {
                // Not propagated in this state.
            } else {
                throw ex
            }
        }
    }

}
