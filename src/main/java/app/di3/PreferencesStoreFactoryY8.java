package app.di3;

import android.content.SharedPreferences;
import prefs.PreferencesStore;

/**
 * A PreferencesStore variant built by preferencesStoreY8. Its output type matches the other
 * PreferencesStore factories.
 */
public final class PreferencesStoreFactoryY8 implements dagger.internal.Factory<PreferencesStore> {
    public final javax.inject.Provider<SharedPreferences> provider;

    public PreferencesStoreFactoryY8(javax.inject.Provider<SharedPreferences> provider) {
        this.provider = provider;
    }

    public static PreferencesStoreFactoryY8 create(javax.inject.Provider<SharedPreferences> provider) {
        return new PreferencesStoreFactoryY8(provider);
    }

    public static PreferencesStore providePreferencesStoreY8(SharedPreferences sharedPreferences) {
        return (PreferencesStore) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.preferencesStoreY8(sharedPreferences));
    }

    /**
     * No instance is stored; every call goes back to the module.
     */
    @Override
    public PreferencesStore get() {
        return providePreferencesStoreY8((SharedPreferences) this.provider.get());
    }
}
