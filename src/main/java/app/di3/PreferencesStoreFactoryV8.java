package app.di3;

import android.content.SharedPreferences;
import prefs.PreferencesStore;

/**
 * A PreferencesStore variant built by preferencesStoreV8. Its output type matches the other
 * PreferencesStore factories.
 */
public final class PreferencesStoreFactoryV8 implements dagger.internal.Factory<PreferencesStore> {
    public final javax.inject.Provider<SharedPreferences> provider;

    public PreferencesStoreFactoryV8(javax.inject.Provider<SharedPreferences> provider) {
        this.provider = provider;
    }

    public static PreferencesStoreFactoryV8 create(javax.inject.Provider<SharedPreferences> provider) {
        return new PreferencesStoreFactoryV8(provider);
    }

    public static PreferencesStore providePreferencesStoreV8(SharedPreferences sharedPreferences) {
        return (PreferencesStore) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.preferencesStoreV8(sharedPreferences));
    }

    /**
     * Each call fetches SharedPreferences again and builds through the module.
     */
    @Override
    public PreferencesStore get() {
        return providePreferencesStoreV8((SharedPreferences) this.provider.get());
    }
}
