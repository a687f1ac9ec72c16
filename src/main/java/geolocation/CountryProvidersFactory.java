/*
 * Dagger Factory that builds a new CountryProviders from a Context and geolocation
 * PreferenceValues each time get() is called; provideCountryProviders does the construction and
 * can be used on its own.
 */
package geolocation;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;
public final class CountryProvidersFactory implements Factory {
    public final Provider contextProvider;
    public final Provider preferencesProvider;

    public CountryProvidersFactory(Provider provider, Provider provider2) {
        this.contextProvider = provider;
        this.preferencesProvider = provider2;
    }

    public static CountryProvidersFactory create(Provider provider, Provider provider2) {
        return new CountryProvidersFactory(provider, provider2);
    }

    public static CountryProviders provideCountryProviders(Context context, GeolocationPreferences.PreferenceValues preferenceValues) {
        return new CountryProviders(context, preferenceValues);
    }

    @Override
    public CountryProviders get() {
        // contextProvider must yield a Context and preferencesProvider a PreferenceValues, or the
        // casts throw ClassCastException.
        return provideCountryProviders((Context) this.contextProvider.get(), (GeolocationPreferences.PreferenceValues) this.preferencesProvider.get());
    }
}
