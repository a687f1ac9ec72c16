package geolocation;

import android.content.Context;

import jg.a_2;

import kf.e_2;

import providers.ChinaFeatures;

import settings.MapSettingsSource;

public final class GeolocationPreferencesProvider implements e_2 {
    public final a_2 serviceProvider;
    public final a_2 contextProvider;
    public final a_2 clientProvider;
    public final a_2 providersProvider;
    public final a_2 analyticsProvider;

    /**
     * All five are a_2, so swapped arguments compile; the position alone fixes what each provider
     * must supply.
     */
    public GeolocationPreferencesProvider(a_2 provider, a_2 provider2, a_2 provider3, a_2 provider4, a_2 provider5) {
        this.serviceProvider = provider;
        this.contextProvider = provider2;
        this.clientProvider = provider3;
        this.providersProvider = provider4;
        this.analyticsProvider = provider5;
    }

    public static GeolocationPreferencesProvider create(a_2 provider, a_2 provider2, a_2 provider3, a_2 provider4, a_2 provider5) {
        return new GeolocationPreferencesProvider(provider, provider2, provider3, provider4, provider5);
    }

    public static GeolocationPreferences provideGeolocationPreferences(GeolocationService geolocationService, Context context, MapSettingsSource mapSettingsSource, CountryProviders countryProviders, ChinaFeatures chinaFeatures) {
        // A new GeolocationPreferences is built on every call.
        return new GeolocationPreferences(geolocationService, context, mapSettingsSource, countryProviders, chinaFeatures);
    }

    @Override
    public GeolocationPreferences get() {
        // Each cast binds a field: serviceProvider to GeolocationService, clientProvider to
        // MapSettingsSource, providersProvider to CountryProviders and analyticsProvider to
        // ChinaFeatures. A mismatch throws ClassCastException.
        return provideGeolocationPreferences((GeolocationService) this.serviceProvider.get(), (Context) this.contextProvider.get(), (MapSettingsSource) this.clientProvider.get(), (CountryProviders) this.providersProvider.get(), (ChinaFeatures) this.analyticsProvider.get());
    }
}
