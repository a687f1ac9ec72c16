package com.garmin.explore.database.inreach.messages.tables;

import app.device.Imei;

/**
 * A preset message stored for one device: its id, recipients, text and service flags.
 */
public interface PresetMessage {

    long getId();

    Addresses getStatus();

    String getMessage();

    boolean isOutbound();

    boolean getTwitter();

    boolean isEmergency();

    Imei getAddress();
}
