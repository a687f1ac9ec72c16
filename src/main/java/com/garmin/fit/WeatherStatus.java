package com.garmin.fit;

/**
 * The sky and precipitation of a weather report, as WeatherDataHandler maps the weather service's
 * icon codes onto them. The tree gives no numbers for them: they take 0 to 20 in the order the
 * handler maps them (CLEAR, the default, is 0); INVALID is the enum's no-value, 255.
 */
public enum WeatherStatus {
    CLEAR(0), PARTLY_CLOUDY(1), HAZY(2), MOSTLY_CLOUDY(3), CLOUDY(4), UNKNOWN_PRECIPITATION(5),
    SCATTERED_SHOWERS(6), LIGHT_RAIN(7), SCATTERED_THUNDERSTORMS(8), THUNDERSTORMS(9), RAIN(10),
    HEAVY_RAIN(11), LIGHT_SNOW(12), SNOW(13), HEAVY_SNOW(14), WINTRY_MIX(15), LIGHT_RAIN_SNOW(16),
    HEAVY_RAIN_SNOW(17), HAIL(18), WINDY(19), FOG(20), INVALID(255);

    final short value;

    WeatherStatus(int value) {
        this.value = (short) value;
    }

    public short getValue() {
        return value;
    }
}
