/*
 * Builds a SharedPrefsCleaner around the SharedPreferences from a provider, either through get()
 * or directly through newPreferences.
 */
package ui.messages;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesPreferencesFactory implements Factory<SharedPrefsCleaner> {

    public final Provider<SharedPreferences> preferencesProvider;

    public MessagesPreferencesFactory(Provider<SharedPreferences> provider) {
        this.preferencesProvider = provider;
    }

    public static MessagesPreferencesFactory create(Provider<SharedPreferences> provider) {
        return new MessagesPreferencesFactory(provider);
    }

    public static SharedPrefsCleaner newPreferences(SharedPreferences sharedPreferences) {
        return new SharedPrefsCleaner(sharedPreferences);
    }

    @Override
    public SharedPrefsCleaner get() {
        // The provider is typed, so no cast is needed; each call makes a new SharedPrefsCleaner
        // around whatever SharedPreferences the provider returns.
        return newPreferences(this.preferencesProvider.get());
    }
}
