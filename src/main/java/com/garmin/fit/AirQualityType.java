package com.garmin.fit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The air quality of an hourly forecast, known by the code the weather service gives it
 * (`airQuality` of an hour). INVALID is the enum's no-value, 255, sent where the hour has none.
 * [a] gives one instance a code.
 */
public final class AirQualityType {
    private static final Map<Short, AirQualityType> TYPES = new ConcurrentHashMap<>();

    public static final AirQualityType INVALID = a((short) 255);

    private final short value;

    private AirQualityType(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

    /** The air quality with the code [value]. */
    public static AirQualityType a(short value) {
        return TYPES.computeIfAbsent(value, AirQualityType::new);
    }
}
