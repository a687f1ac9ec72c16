/*
 * Creates a WeatherConverter from a GdiTypeConverter for Dagger: get() pulls the converter from
 * the stored provider, and provideInstance wraps it in a new WeatherConverter on each call.
 */
package com.garmin.explore.deviceinteraction.weather;

import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The class name differs from its product type: it produces WeatherConverter.
 */
public final class WeatherMessageHandlerFactory implements Factory<WeatherConverter> {
    public final Provider<GdiTypeConverter> messageProvider;

    public WeatherMessageHandlerFactory(Provider<GdiTypeConverter> message) {
        messageProvider = message;
    }

    public static WeatherMessageHandlerFactory create(Provider<GdiTypeConverter> message) {
        return new WeatherMessageHandlerFactory(message);
    }

    public static WeatherConverter provideInstance(GdiTypeConverter message) {
        return new WeatherConverter(message);
    }

    @Override
    public WeatherConverter get() {
        return provideInstance(messageProvider.get());
    }
}
