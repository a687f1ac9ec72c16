package app.di3;

import map.automatic.MapAutomaticDownloadSettingsRepository;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Wraps a RxSharedPreferences in the automatic map download settings repository. Several factories
 * here produce RxSharedPreferences, so the one that arrives depends on how the provider is wired.
 */
public final class MapAutomaticDownloadSettingsFactory implements dagger.internal.Factory<MapAutomaticDownloadSettingsRepository> {
    public final javax.inject.Provider<RxSharedPreferences> provider;

    public MapAutomaticDownloadSettingsFactory(javax.inject.Provider<RxSharedPreferences> provider) {
        this.provider = provider;
    }

    public static MapAutomaticDownloadSettingsFactory create(javax.inject.Provider<RxSharedPreferences> provider) {
        return new MapAutomaticDownloadSettingsFactory(provider);
    }

    public static MapAutomaticDownloadSettingsRepository provideMapAutomaticDownloadSettings(RxSharedPreferences preferencesStore) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideMapAutomaticDownloadSettingsRepository(preferencesStore));
    }

    /**
     * No result is stored, so each call builds through the module again.
     */
    @Override
    public MapAutomaticDownloadSettingsRepository get() {
        return provideMapAutomaticDownloadSettings(this.provider.get());
    }
}
