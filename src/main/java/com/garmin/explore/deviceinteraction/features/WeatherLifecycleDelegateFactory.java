package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class WeatherLifecycleDelegateFactory implements e_2 {
    public final a_2 weatherProvider;

    public WeatherLifecycleDelegateFactory(a_2 provider) {
        this.weatherProvider = provider;
    }

    public static WeatherLifecycleDelegateFactory create(a_2 provider) {
        return new WeatherLifecycleDelegateFactory(provider);
    }

    /**
     * Turns an InReachWeatherManager into a lifecycle delegate through
     * ConnectionLifecycleDelegates.weatherDelegate. The cast throws ClassCastException on any
     * other type.
     */
    public static GfdiConnectionLifecycleDelegate createDelegate(InReachWeatherManager inReachWeatherManager) {
        return (GfdiConnectionLifecycleDelegate) h_2.f(ConnectionLifecycleDelegates.weatherDelegate(inReachWeatherManager));
    }

    /**
     * Holds no state beyond the provider, so each call runs createDelegate again.
     */
    @Override
    public GfdiConnectionLifecycleDelegate get() {
        return createDelegate((InReachWeatherManager) this.weatherProvider.get());
    }
}
