/*
 * Callbacks for incoming traffic: unsolicited messages, responses carrying a status, read failures
 * and resets.
 */
package com.garmin.gfdi.messages;

import com.garmin.gfdi.ResponseStatus;

public interface MessageListener {
    void onMessage(ResponseTag messageType, int messageId, byte[] payload);

    void onReadFailure(MessageReadFailure reason);

    void onReset();

    void onResponse(ResponseTag messageType, int messageId, ResponseStatus responseStatus, byte[] payload);
}
