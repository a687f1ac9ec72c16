/*
 * Dagger factory that wraps the SharedPreferences from its provider in a new MultiDevicePrefs on
 * each get(); provideRepository does the wrapping for callers holding SharedPreferences directly.
 */
package util;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesRepositoryFactory implements Factory<MultiDevicePrefs> {
    public final Provider provider;

    public PreferencesRepositoryFactory(Provider sharedPreferencesProvider) {
        this.provider = sharedPreferencesProvider;
    }

    public static PreferencesRepositoryFactory create(Provider sharedPreferences) {
        return new PreferencesRepositoryFactory(sharedPreferences);
    }

    public static MultiDevicePrefs provideRepository(SharedPreferences sharedPreferences) {
        return new MultiDevicePrefs(sharedPreferences);
    }

    @Override
    public MultiDevicePrefs get() {
        // The provider is read per call, so each instance wraps whatever SharedPreferences it
        // returns at that moment.
        return provideRepository((SharedPreferences) this.provider.get());
    }
}
