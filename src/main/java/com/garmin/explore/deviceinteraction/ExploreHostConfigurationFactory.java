/*
 * Builds an ExploreHostConfiguration from seven dependencies, each supplied by its own Provider.
 * The constructor only stores the providers. Each get() call asks every provider for a value,
 * casts each value and hands all seven to createConfiguration, which calls the
 * ExploreHostConfiguration constructor. So every get() returns a new configuration, and nothing is
 * cached in this class.
 */
package com.garmin.explore.deviceinteraction;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

import com.garmin.explore.deviceinteraction.alpha.OAuthCapabilitiesConfigurator;
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource;
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisMarker;
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandlerFactory;
import com.garmin.explore.deviceinteraction.weather.WeatherUpdateTask;
import com.garmin.network.AccountInfo;


public final class ExploreHostConfigurationFactory implements Factory<ExploreHostConfiguration> {
    public final Provider contextProvider;
    public final Provider ephemerisCredentialsSourceProvider;
    public final Provider protobufHandlerFactoryProvider;
    public final Provider ephemerisMarkerProvider;
    public final Provider weatherUpdateTaskProvider;
    public final Provider oAuthCapabilitiesConfiguratorProvider;
    public final Provider accountInfoProvider;

    /**
     * Parameters are positional: context, ephemeris credentials source, protobuf handler factory,
     * ephemeris marker, weather update task, OAuth configurator, then account info. Because the
     * providers are raw, a swapped order still compiles, and the mismatch only shows up as a
     * ClassCastException when get() casts the value.
     */
    public ExploreHostConfigurationFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7) {
        this.contextProvider = provider;
        this.ephemerisCredentialsSourceProvider = provider2;
        this.protobufHandlerFactoryProvider = provider3;
        this.ephemerisMarkerProvider = provider4;
        this.weatherUpdateTaskProvider = provider5;
        this.oAuthCapabilitiesConfiguratorProvider = provider6;
        this.accountInfoProvider = provider7;
    }

    /**
     * Static entry point that only forwards to the constructor, so each call makes a separate
     * factory.
     */
    public static ExploreHostConfigurationFactory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7) {
        return new ExploreHostConfigurationFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Builds a configuration directly from values already at hand, with no provider lookups.
     */
    public static ExploreHostConfiguration createConfiguration(Context context, EphemerisCredentialsSource ephemerisCredentialsSource, ExploreProtobufHandlerFactory exploreProtobufHandlerFactory, EphemerisMarker ephemerisMarker, WeatherUpdateTask weatherUpdateTask, OAuthCapabilitiesConfigurator oAuthCapabilitiesConfigurator, AccountInfo accountInfo) {
        return new ExploreHostConfiguration(context, ephemerisCredentialsSource, exploreProtobufHandlerFactory, ephemerisMarker, weatherUpdateTask, oAuthCapabilitiesConfigurator, accountInfo);
    }

    /**
     * Providers are resolved left to right on every call, so any side effects of their get() run
     * in constructor order.
     */
    @Override
    public ExploreHostConfiguration get() {
        return createConfiguration((Context) this.contextProvider.get(),
                (EphemerisCredentialsSource) this.ephemerisCredentialsSourceProvider.get(),
                (ExploreProtobufHandlerFactory) this.protobufHandlerFactoryProvider.get(),
                (EphemerisMarker) this.ephemerisMarkerProvider.get(),
                (WeatherUpdateTask) this.weatherUpdateTaskProvider.get(),
                (OAuthCapabilitiesConfigurator) this.oAuthCapabilitiesConfiguratorProvider.get(),
                (AccountInfo) this.accountInfoProvider.get());
    }
}
