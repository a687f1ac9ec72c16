package com.garmin.device.realtime;

/**
 * Where a real-time heart rate reading came from; the payload's source byte is its ordinal.
 */
public enum RealTimeHeartRateSource {
    NO_SOURCE
}
