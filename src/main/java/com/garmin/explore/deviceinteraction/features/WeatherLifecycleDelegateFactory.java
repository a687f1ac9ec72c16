/*
 * Dagger factory that adapts an InReachWeatherManager into a GfdiConnectionLifecycleDelegate. The
 * untyped provider is stored by create(). Each get() reads it, casts the value and runs
 * createDelegate() again.
 */
package com.garmin.explore.deviceinteraction.features;

import com.garmin.explore.deviceinteraction.weather.InReachWeatherManager;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WeatherLifecycleDelegateFactory implements Factory<GfdiConnectionLifecycleDelegate> {
    public final Provider weatherProvider;

    public WeatherLifecycleDelegateFactory(Provider provider) {
        this.weatherProvider = provider;
    }

    public static WeatherLifecycleDelegateFactory create(Provider provider) {
        return new WeatherLifecycleDelegateFactory(provider);
    }

    /**
     * Turns an InReachWeatherManager into a lifecycle delegate through
     * ConnectionLifecycleDelegates.weatherDelegate.
     */
    public static GfdiConnectionLifecycleDelegate createDelegate(InReachWeatherManager inReachWeatherManager) {
        // A null from weatherDelegate is turned into a NullPointerException by
        // checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(ConnectionLifecycleDelegates.weatherDelegate(inReachWeatherManager));
    }

    @Override
    public GfdiConnectionLifecycleDelegate get() {
        // A provider yielding any other type than InReachWeatherManager throws ClassCastException
        // here.
        return createDelegate((InReachWeatherManager) this.weatherProvider.get());
    }
}
