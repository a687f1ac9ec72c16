/*
 * Holds one shared MessagesStatusModel with status NotAvailable and every other field null or
 * false, returned by getEmptySession.
 */
package com.garmin.explore.deviceinteraction.messages;

import com.garmin.explore.devicedefs.smart.EmergencySessionStatus;

public abstract class EmergencySessionDefaults {
    public static final MessagesStatusModel EMPTY_SESSION = new MessagesStatusModel(null, false, null, EmergencySessionStatus.NotAvailable, null, null);

    public static final MessagesStatusModel getEmptySession() {
        return EMPTY_SESSION;
    }
}
