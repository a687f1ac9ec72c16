package app.di3;

import android.content.SharedPreferences;
import prefs.PreferencesStore;

/**
 * A PreferencesStore variant built by preferencesStoreY7. Its output type matches the other
 * PreferencesStore factories.
 */
public final class PreferencesStoreFactoryY7 implements dagger.internal.Factory<PreferencesStore> {
    public final javax.inject.Provider<SharedPreferences> provider;

    public PreferencesStoreFactoryY7(javax.inject.Provider<SharedPreferences> provider) {
        this.provider = provider;
    }

    public static PreferencesStore providePreferencesStoreY7(SharedPreferences sharedPreferences) {
        return (PreferencesStore) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.preferencesStoreY7(sharedPreferences));
    }

    public static PreferencesStoreFactoryY7 create(javax.inject.Provider<SharedPreferences> provider) {
        return new PreferencesStoreFactoryY7(provider);
    }

    /**
     * Nothing is kept, so each call fetches SharedPreferences again.
     */
    @Override
    public PreferencesStore get() {
        return providePreferencesStoreY7((SharedPreferences) this.provider.get());
    }
}
