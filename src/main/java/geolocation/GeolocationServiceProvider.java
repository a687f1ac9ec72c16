package geolocation;

import config.ServiceConfig;

import jg.a_2;

import kf.e_2;

public final class GeolocationServiceProvider implements e_2 {
    public final a_2 provider;

    public GeolocationServiceProvider(a_2 provider) {
        this.provider = provider;
    }

    public static GeolocationServiceProvider create(a_2 provider) {
        return new GeolocationServiceProvider(provider);
    }

    public static GeolocationService provideGeolocationService(ServiceConfig.GeolocationServiceConfig geolocationServiceConfig) {
        // Builds a new GeolocationService on every call.
        return new GeolocationService(geolocationServiceConfig);
    }

    @Override
    public GeolocationService get() {
        // The provider must yield a ServiceConfig.GeolocationServiceConfig; any other type throws
        // ClassCastException.
        return provideGeolocationService((ServiceConfig.GeolocationServiceConfig) this.provider.get());
    }
}
