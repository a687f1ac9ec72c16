package com.garmin.network;

/**
 * Immutable holder for one long; no sign or range check is applied.
 */
public final class TimestampValue {
    private final long timestampMillis;

    public TimestampValue(long timestampMillis) {
        this.timestampMillis = timestampMillis;
    }

    public final long getTimestampMillis() {
        return this.timestampMillis;
    }
}
