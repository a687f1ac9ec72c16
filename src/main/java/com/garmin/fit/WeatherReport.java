package com.garmin.fit;

/**
 * What a weather conditions message reports: the current conditions, an hour's forecast or a
 * day's. The tree gives no numbers for them: they take 0 to 2 in this order.
 */
public enum WeatherReport {
    CURRENT(0), HOURLY_FORECAST(1), DAILY_FORECAST(2);

    final short value;

    WeatherReport(int value) {
        this.value = (short) value;
    }

    public short getValue() {
        return value;
    }
}
