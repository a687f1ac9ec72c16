package geolocation;

import android.content.Context;

import jg.a_2;

import kf.e_2;

import settings.MapSettingsSource;

public final class GeolocationPreferencesFactoryProvider implements e_2 {
    public final a_2 contextProvider;
    public final a_2 clientProvider;

    public GeolocationPreferencesFactoryProvider(a_2 provider, a_2 provider2) {
        this.contextProvider = provider;
        this.clientProvider = provider2;
    }

    public static GeolocationPreferencesFactoryProvider create(a_2 provider, a_2 provider2) {
        return new GeolocationPreferencesFactoryProvider(provider, provider2);
    }

    public static GeolocationPreferences.PreferenceValues provideGeolocationPreferencesFactory(Context context, MapSettingsSource mapSettingsSource) {
        // Builds a new PreferenceValues on every call; nothing is cached here.
        return new GeolocationPreferences.PreferenceValues(context, mapSettingsSource);
    }

    @Override
    public GeolocationPreferences.PreferenceValues get() {
        // clientProvider must supply a MapSettingsSource and contextProvider a Context, or the
        // casts throw.
        return provideGeolocationPreferencesFactory((Context) this.contextProvider.get(), (MapSettingsSource) this.clientProvider.get());
    }
}
