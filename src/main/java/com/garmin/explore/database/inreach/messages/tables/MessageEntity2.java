package com.garmin.explore.database.inreach.messages.tables;

import app.device.Imei;

/**
 * Read-only view of a stored message: getters only, no setters.
 */
public interface MessageEntity2 {
    Imei getAddress();

    boolean isOutbound();

    String getMessage();

    boolean isEmergency();

    MessageState2 getStatus();

    long getId();

    boolean getTwitter();
}
