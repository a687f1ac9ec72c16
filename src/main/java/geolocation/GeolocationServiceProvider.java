/*
 * Dagger Factory that turns the GeolocationServiceConfig supplied by its single provider into a
 * new GeolocationService on every get() call.
 */
package geolocation;

import config.ServiceConfig;

import javax.inject.Provider;
import dagger.internal.Factory;
public final class GeolocationServiceProvider implements Factory {
    public final Provider provider;

    public GeolocationServiceProvider(Provider provider) {
        this.provider = provider;
    }

    public static GeolocationServiceProvider create(Provider provider) {
        return new GeolocationServiceProvider(provider);
    }

    public static GeolocationService provideGeolocationService(ServiceConfig.GeolocationServiceConfig geolocationServiceConfig) {
        return new GeolocationService(geolocationServiceConfig);
    }

    @Override
    public GeolocationService get() {
        // provider.get() runs on each call; any value other than
        // ServiceConfig.GeolocationServiceConfig throws ClassCastException here.
        return provideGeolocationService((ServiceConfig.GeolocationServiceConfig) this.provider.get());
    }
}
