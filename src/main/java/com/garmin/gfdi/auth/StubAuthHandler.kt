/*
 * Registers for message 5101 at construction and settles its CompletableDeferred only once. Any
 * 5101 message fails it with GarminAuthNotAllowedException, cancel completes it with an all-null
 * AuthResult, and close fails it with GfdiException. Whichever happens first wins, because later
 * complete calls on a settled deferred have no effect.
 */
package com.garmin.gfdi.auth

import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.GfdiException
import com.garmin.gfdi.GfdiMessenger
import com.garmin.gfdi.MessageReceiver
import com.garmin.gfdi.StatusResponder
import kotlinx.coroutines.CompletableDeferred

internal class StubAuthHandler(
    private val messenger: GfdiMessenger
) : AuthConnector, MessageReceiver {

    init {
        // Registration happens in init rather than in start, so start stays a no-op.
        messenger.registerReceiver(5101, this)
    }

    override val configuration: Set<MessageReceiver> = emptySet()

    private val result = CompletableDeferred<AuthResult>()
    override fun getScope(): CompletableDeferred<AuthResult> = result

    override fun start(deviceInfo: DeviceInfo, messenger: GfdiMessenger) {
        /* no-op */
    }

    override fun close(connectionId: String) {
        result.completeExceptionally(GfdiException("StubAuthHandler closed"))
    }

    override fun cancel() {
        result.complete(
            AuthResult(
                null,
                null,
                null
            )
        )
    }

    override fun onMessageReceived(
        messageId: Int,
        payload: ByteArray,
        responder: StatusResponder
    ) {
        result.completeExceptionally(GarminAuthNotAllowedException())
    }
}
