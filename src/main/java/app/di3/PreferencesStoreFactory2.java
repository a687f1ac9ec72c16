package app.di3;

import android.content.SharedPreferences;
import prefs.PreferencesStore;

/**
 * One of several factories whose output type is PreferencesStore. Only the PreferencesModule2
 * method differs, and here it is preferencesStore.
 */
public final class PreferencesStoreFactory2 implements dagger.internal.Factory<PreferencesStore> {
    public final javax.inject.Provider<SharedPreferences> provider;

    public PreferencesStoreFactory2(javax.inject.Provider<SharedPreferences> provider) {
        this.provider = provider;
    }

    public static PreferencesStoreFactory2 create(javax.inject.Provider<SharedPreferences> provider) {
        return new PreferencesStoreFactory2(provider);
    }

    public static PreferencesStore providePreferencesStore(SharedPreferences sharedPreferences) {
        return (PreferencesStore) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.preferencesStore(sharedPreferences));
    }

    /**
     * Reads SharedPreferences anew on every call and caches nothing.
     */
    @Override
    public PreferencesStore get() {
        return providePreferencesStore((SharedPreferences) this.provider.get());
    }
}
