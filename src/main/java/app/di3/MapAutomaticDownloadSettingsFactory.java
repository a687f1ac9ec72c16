package app.di3;

import map.automatic.MapAutomaticDownloadSettingsRepository;
import prefs.PreferencesStore;

/**
 * Wraps a PreferencesStore in the automatic map download settings repository. Several factories
 * here produce PreferencesStore, so the one that arrives depends on how the provider is wired.
 */
public final class MapAutomaticDownloadSettingsFactory implements dagger.internal.Factory<MapAutomaticDownloadSettingsRepository> {
    public final javax.inject.Provider<PreferencesStore> provider;

    public MapAutomaticDownloadSettingsFactory(javax.inject.Provider<PreferencesStore> provider) {
        this.provider = provider;
    }

    public static MapAutomaticDownloadSettingsFactory create(javax.inject.Provider<PreferencesStore> provider) {
        return new MapAutomaticDownloadSettingsFactory(provider);
    }

    public static MapAutomaticDownloadSettingsRepository provideMapAutomaticDownloadSettings(PreferencesStore preferencesStore) {
        return (MapAutomaticDownloadSettingsRepository) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.mapAutomaticDownloadSettings(preferencesStore));
    }

    /**
     * No result is stored, so each call builds through the module again.
     */
    @Override
    public MapAutomaticDownloadSettingsRepository get() {
        return provideMapAutomaticDownloadSettings((PreferencesStore) this.provider.get());
    }
}
