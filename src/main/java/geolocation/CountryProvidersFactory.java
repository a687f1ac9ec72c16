package geolocation;

import android.content.Context;

import jg.a_2;

import kf.e_2;

public final class CountryProvidersFactory implements e_2 {
    public final a_2 contextProvider;
    public final a_2 preferencesProvider;

    public CountryProvidersFactory(a_2 provider, a_2 provider2) {
        this.contextProvider = provider;
        this.preferencesProvider = provider2;
    }

    public static CountryProvidersFactory create(a_2 provider, a_2 provider2) {
        return new CountryProvidersFactory(provider, provider2);
    }

    public static CountryProviders provideCountryProviders(Context context, GeolocationPreferences.PreferenceValues preferenceValues) {
        // A new CountryProviders is built on every call; nothing is cached here.
        return new CountryProviders(context, preferenceValues);
    }

    @Override
    public CountryProviders get() {
        // contextProvider must yield a Context and preferencesProvider the PreferenceValues. Other
        // types throw ClassCastException.
        return provideCountryProviders((Context) this.contextProvider.get(), (GeolocationPreferences.PreferenceValues) this.preferencesProvider.get());
    }
}
