package com.garmin.fit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The kind of a severe weather alert, known by its code: the weather service's alert types carry
 * it (AlertType's theFITWeatherSevereTypeValue, 1 to 84). No caller names a kind, so none is named
 * here; [a] gives one instance a code.
 */
public final class WeatherSevereType {
    private static final Map<Short, WeatherSevereType> TYPES = new ConcurrentHashMap<>();

    private final short value;

    private WeatherSevereType(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

    /** The kind with the code [value]. */
    public static WeatherSevereType a(short value) {
        return TYPES.computeIfAbsent(value, WeatherSevereType::new);
    }
}
