package app.di3;

import prefs.PreferencesStore;
import ui.map.MapSettingsRepository;

/**
 * Wraps a PreferencesStore in MapSettingsRepository. Several factories here produce that input, so
 * the one used depends on how the provider is wired.
 */
public final class MapSettingsRepositoryFactory implements dagger.internal.Factory<MapSettingsRepository> {
    public final javax.inject.Provider<PreferencesStore> provider;

    public MapSettingsRepositoryFactory(javax.inject.Provider<PreferencesStore> provider) {
        this.provider = provider;
    }

    public static MapSettingsRepositoryFactory create(javax.inject.Provider<PreferencesStore> provider) {
        return new MapSettingsRepositoryFactory(provider);
    }

    public static MapSettingsRepository provideMapSettingsRepository(PreferencesStore preferencesStore) {
        return (MapSettingsRepository) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.mapSettingsRepository(preferencesStore));
    }

    /**
     * Each call re-reads the store and builds through the module again.
     */
    @Override
    public MapSettingsRepository get() {
        return provideMapSettingsRepository((PreferencesStore) this.provider.get());
    }
}
