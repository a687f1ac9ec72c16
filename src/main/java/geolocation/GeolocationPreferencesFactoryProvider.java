/*
 * Dagger Factory that builds a new GeolocationPreferences.PreferenceValues on each get() from a
 * Context and an RxSharedPreferences. Despite the name it returns the values object itself, not a
 * factory; provideGeolocationPreferencesFactory holds the construction and can be called directly.
 */
package geolocation;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class GeolocationPreferencesFactoryProvider implements Factory {
    public final Provider contextProvider;
    public final Provider clientProvider;

    public GeolocationPreferencesFactoryProvider(Provider provider, Provider provider2) {
        this.contextProvider = provider;
        this.clientProvider = provider2;
    }

    public static GeolocationPreferencesFactoryProvider create(Provider provider, Provider provider2) {
        return new GeolocationPreferencesFactoryProvider(provider, provider2);
    }

    /**
     * The two parameters are distinct types, so swapping them here fails to compile, unlike the
     * raw providers read in get().
     */
    public static GeolocationPreferences.PreferenceValues provideGeolocationPreferencesFactory(Context context, RxSharedPreferences mapSettingsSource) {
        return new GeolocationPreferences.PreferenceValues(context, mapSettingsSource);
    }

    @Override
    public GeolocationPreferences.PreferenceValues get() {
        // clientProvider must supply a RxSharedPreferences and contextProvider a Context, or the
        // casts throw.
        return provideGeolocationPreferencesFactory((Context) this.contextProvider.get(), (RxSharedPreferences) this.clientProvider.get());
    }
}
