/*
 * Dagger factory producing a new SimultaneousTrackingPrefs around the provider's SharedPreferences
 * on every get(); provideStore performs that construction without a provider.
 */
package util;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesStoreFactory implements Factory<SimultaneousTrackingPrefs> {
    public final Provider provider;

    public PreferencesStoreFactory(Provider sharedPreferencesProvider) {
        this.provider = sharedPreferencesProvider;
    }

    public static PreferencesStoreFactory create(Provider sharedPreferences) {
        return new PreferencesStoreFactory(sharedPreferences);
    }

    public static SimultaneousTrackingPrefs provideStore(SharedPreferences sharedPreferences) {
        return new SimultaneousTrackingPrefs(sharedPreferences);
    }

    @Override
    public SimultaneousTrackingPrefs get() {
        // A raw Provider is cast here, so a value that is not SharedPreferences surfaces as
        // ClassCastException at this point.
        return provideStore((SharedPreferences) this.provider.get());
    }
}
