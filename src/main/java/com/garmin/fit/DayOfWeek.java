package com.garmin.fit;

/**
 * The day of a daily forecast, numbered as the weather service gives it (1 = Monday to
 * 7 = Sunday, as WeatherDataHandler reads it). INVALID is the enum's no-value, 255.
 */
public enum DayOfWeek {
    MONDAY(1), TUESDAY(2), WEDNESDAY(3), THURSDAY(4), FRIDAY(5), SATURDAY(6), SUNDAY(7), INVALID(255);

    final short value;

    DayOfWeek(int value) {
        this.value = (short) value;
    }

    public short getValue() {
        return value;
    }
}
