/*
 * Read-only view of a text message: a numeric id, an Imei address and the text.
 */
package com.garmin.explore.database.inreach.messages.tables;

import app.device.Imei;

public interface TextMessage {

    long getId();

    Imei getAddress();

    String getText();
}
