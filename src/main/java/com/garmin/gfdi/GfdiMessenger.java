package com.garmin.gfdi;

import kotlin.coroutines.Continuation;

public interface GfdiMessenger {

    /**
     * Returns the maximum payload size
     *
     * @return The maximum payload size
     */
    int getMaxPayloadSize();

    /**
     * Queues a GFDI message for send.
     *
     * @param messageTypeId The message type
     * @param payload       The message payload bytes
     */
    Object sendMessage(int messageTypeId, byte[] payload, Continuation<? super byte[]> continuation);

    /**
     * Registers a receiver to handle the received messages
     *
     * @param messageId The message id you listen at
     * @param receiver  the receiver that should handle the message
     */
    void registerReceiver(final int messageId, final MessageReceiver receiver);

}
