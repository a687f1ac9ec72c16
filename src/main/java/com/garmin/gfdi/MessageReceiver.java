package com.garmin.gfdi;

import java.io.IOException;

public interface MessageReceiver {
    /**
     * @param messageTypeId the id of the type of the received typeid
     * @param payload       the actual message
     * @param responder     the StatusResponder the message was received from
     */
    void onMessageReceived(int messageTypeId, byte[] payload, StatusResponder responder) throws IOException;
}
