/*
 * Immutable holder for one millisecond timestamp, fixed when the object is constructed.
 */
package com.garmin.network;

public final class HttpClientConfiguration {
    private final long timestampMillis;

    public HttpClientConfiguration(long timestampMillis) {
        this.timestampMillis = timestampMillis;
    }

    public final long getTimestampMillis() {
        return this.timestampMillis;
    }
}
