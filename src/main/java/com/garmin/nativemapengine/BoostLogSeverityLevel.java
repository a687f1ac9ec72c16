/*
 * Severity levels sent with each message to a BoostLogSink, from TRACE through FATAL.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public enum BoostLogSeverityLevel {
    TRACE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    FATAL
}
