/*
 * Declares a message transport that runs send tasks as Kotlin suspend calls which yield response
 * bytes, receives and sends tagged messages, and closes.
 */
package com.garmin.gfdi.core;

import com.garmin.gfdi.ResponseStatus;
import com.garmin.gfdi.messages.ResponseTag;

import kotlin.coroutines.Continuation;

public interface MessageTransport {

    Object execute(SendMessageTask sendMessageTask, Continuation<? super byte[]> continuation);

    void close();

    ResponseTag receiveMessage();

    boolean sendMessage(ResponseTag messageType, int messageId, ResponseStatus status, byte[] data);
}
