/*
 * Dagger Factory that assembles a GeolocationPreferences from five dependencies: a
 * GeolocationService, a Context, RxSharedPreferences, CountryProviders and ChinaFeatures. Each
 * get() resolves all five providers left to right in that order and constructs a new instance
 * through the static provideGeolocationPreferences, which can also be called directly. create only
 * wraps the constructor.
 */
package geolocation;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;
import providers.ChinaFeatures;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class GeolocationPreferencesProvider implements Factory {
    public final Provider serviceProvider;
    public final Provider contextProvider;
    public final Provider clientProvider;
    public final Provider providersProvider;
    public final Provider analyticsProvider;

    /**
     * All five are Provider, so swapped arguments compile; the position alone fixes what each provider
     * must supply.
     */
    public GeolocationPreferencesProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.serviceProvider = provider;
        this.contextProvider = provider2;
        this.clientProvider = provider3;
        this.providersProvider = provider4;
        this.analyticsProvider = provider5;
    }

    public static GeolocationPreferencesProvider create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        // Same argument order as the constructor: service, context, client, providers, analytics.
        return new GeolocationPreferencesProvider(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Takes already resolved values, so a caller holding its own instances can build
     * GeolocationPreferences without providers; the five parameter types are all distinct, so an
     * order mistake here fails to compile.
     */
    public static GeolocationPreferences provideGeolocationPreferences(GeolocationService geolocationService, Context context, RxSharedPreferences mapSettingsSource, CountryProviders countryProviders, ChinaFeatures chinaFeatures) {
        return new GeolocationPreferences(geolocationService, context, mapSettingsSource, countryProviders, chinaFeatures);
    }

    @Override
    public GeolocationPreferences get() {
        // Each cast binds a field: serviceProvider to GeolocationService, clientProvider to
        // RxSharedPreferences, providersProvider to CountryProviders and analyticsProvider to
        // ChinaFeatures. A mismatch throws ClassCastException.
        return provideGeolocationPreferences((GeolocationService) this.serviceProvider.get(), (Context) this.contextProvider.get(), (RxSharedPreferences) this.clientProvider.get(), (CountryProviders) this.providersProvider.get(), (ChinaFeatures) this.analyticsProvider.get());
    }
}
