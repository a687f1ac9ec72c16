/*
 * Holds process-wide mutable event state: an enabled flag set to true on load, and a last event id
 * that starts at -1.
 */
package com.garmin.gfdi.event;

public abstract class EventState {
    public static boolean enabled;
    public static long lastEventId = -1;

    static {
        enabled = true;
    }

    public static long getLastEventId() {
        return lastEventId;
    }

    public static boolean getEnabled() {
        return enabled;
    }
}
