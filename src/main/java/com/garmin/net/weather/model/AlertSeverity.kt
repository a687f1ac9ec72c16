/*
 * Lists weather alert severity levels; UNKNOWN comes first, so its ordinal is zero.
 */
package com.garmin.net.weather.model

enum class AlertSeverity {
    UNKNOWN,
    WARNING,
    WATCH,
    ADVISORY,
    STATEMENT,
    ;
}
