package app.di3;

import android.content.SharedPreferences;
import prefs.PreferencesStore;

/**
 * Produces a PreferencesStore through preferencesAutomaticDownload. It has the same type as
 * PreferencesStoreFactory2, V8, Y7 and Y8, and only the module method differs.
 */
public final class PreferencesAutomaticDownloadFactory implements dagger.internal.Factory<PreferencesStore> {
    public final javax.inject.Provider<SharedPreferences> provider;

    public PreferencesAutomaticDownloadFactory(javax.inject.Provider<SharedPreferences> provider) {
        this.provider = provider;
    }

    public static PreferencesAutomaticDownloadFactory create(javax.inject.Provider<SharedPreferences> provider) {
        return new PreferencesAutomaticDownloadFactory(provider);
    }

    public static PreferencesStore providePreferencesAutomaticDownload(SharedPreferences sharedPreferences) {
        return (PreferencesStore) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.preferencesAutomaticDownload(sharedPreferences));
    }

    /**
     * Each call re-reads SharedPreferences and calls the module again.
     */
    @Override
    public PreferencesStore get() {
        return providePreferencesAutomaticDownload((SharedPreferences) this.provider.get());
    }
}
