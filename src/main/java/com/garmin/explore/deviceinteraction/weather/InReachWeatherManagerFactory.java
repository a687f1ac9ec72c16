/*
 * Builds InReachWeatherManagerImpl instances for Dagger. The constructor or create() stores three
 * providers, and each get() pulls one value from every provider and passes them to
 * provideInstance, which calls the implementation's constructor. The stored providers are the only
 * state and nothing is cached, so whether get() returns a shared manager depends on what the
 * providers return.
 */
package com.garmin.explore.deviceinteraction.weather;

import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InReachWeatherManagerFactory implements Factory<InReachWeatherManagerImpl> {
    public final Provider<GenericSyncMessageHandler> genericSyncProvider;
    /**
     * The field named settingsProvider holds the WeatherResponder provider, whose value
     * provideInstance receives as its second argument.
     */
    public final Provider<InReachWeatherManager.WeatherResponder> settingsProvider;
    public final Provider<InReachWeatherManager.WeatherDataHandler> handlerProvider;

    public InReachWeatherManagerFactory(
            Provider<GenericSyncMessageHandler> genericSync,
            Provider<InReachWeatherManager.WeatherResponder> settings,
            Provider<InReachWeatherManager.WeatherDataHandler> handler) {
        genericSyncProvider = genericSync;
        settingsProvider = settings;
        handlerProvider = handler;
    }

    public static InReachWeatherManagerFactory create(
            Provider<GenericSyncMessageHandler> genericSync,
            Provider<InReachWeatherManager.WeatherResponder> settings,
            Provider<InReachWeatherManager.WeatherDataHandler> handler) {
        return new InReachWeatherManagerFactory(genericSync, settings, handler);
    }

    public static InReachWeatherManagerImpl provideInstance(
            GenericSyncMessageHandler genericSync,
            InReachWeatherManager.WeatherResponder responder,
            InReachWeatherManager.WeatherDataHandler handler) {
        return new InReachWeatherManagerImpl(genericSync, responder, handler);
    }

    @Override
    public InReachWeatherManagerImpl get() {
        // The providers are read in the constructor's parameter order: sync handler, then
        // responder, then data handler.
        return provideInstance(
                genericSyncProvider.get(),
                settingsProvider.get(),
                handlerProvider.get());
    }
}
