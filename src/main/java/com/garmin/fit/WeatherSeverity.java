package com.garmin.fit;

/**
 * The severity of a weather alert. Its values are the weather service's alert severities by
 * their order (AlertSeverity: UNKNOWN 0 to STATEMENT 4), as WeatherDataHandler sends them;
 * INVALID is the enum's no-value, 255, and what a value with no severity reads as.
 */
public enum WeatherSeverity {
    UNKNOWN(0), WARNING(1), WATCH(2), ADVISORY(3), STATEMENT(4), INVALID(255);

    final short value;

    WeatherSeverity(int value) {
        this.value = (short) value;
    }

    public short getValue() {
        return value;
    }

    public static WeatherSeverity a(short value) {
        for (WeatherSeverity severity : values()) {
            if (severity.value == value) {
                return severity;
            }
        }
        return INVALID;
    }
}
