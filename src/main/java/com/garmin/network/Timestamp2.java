package com.garmin.network;

/**
 * Immutable holder for one long; no sign or range check is applied.
 */
public final class Timestamp2 {
    private final long timestampMillis;

    public Timestamp2(long timestampMillis) {
        this.timestampMillis = timestampMillis;
    }

    public final long getTimestampMillis() {
        return this.timestampMillis;
    }
}
