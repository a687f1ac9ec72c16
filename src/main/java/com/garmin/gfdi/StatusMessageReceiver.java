package com.garmin.gfdi;

public interface StatusMessageReceiver extends MessageReceiver {
    /**
     * Handles the responses from sending a message.
     *
     * @param messageTypeId The type of the message that was sent
     * @param responseCode  The response that came back from the receiver
     * @param data          Optional data returned from the receiver
     */
     void onStatusMessage(int messageTypeId, ResponseStatus responseCode, byte[] data);

}
