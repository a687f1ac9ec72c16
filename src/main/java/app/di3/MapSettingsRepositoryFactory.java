package app.di3;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import ui.map.MapSettingsRepository;

/**
 * Wraps a RxSharedPreferences in MapSettingsRepository. Several factories here produce that input, so
 * the one used depends on how the provider is wired.
 */
public final class MapSettingsRepositoryFactory implements dagger.internal.Factory<MapSettingsRepository> {
    public final javax.inject.Provider<RxSharedPreferences> provider;

    public MapSettingsRepositoryFactory(javax.inject.Provider<RxSharedPreferences> provider) {
        this.provider = provider;
    }

    public static MapSettingsRepositoryFactory create(javax.inject.Provider<RxSharedPreferences> provider) {
        return new MapSettingsRepositoryFactory(provider);
    }

    public static MapSettingsRepository provideMapSettingsRepository(RxSharedPreferences preferencesStore) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideMapSettingsRepository(preferencesStore));
    }

    /**
     * Each call re-reads the store and builds through the module again.
     */
    @Override
    public MapSettingsRepository get() {
        return provideMapSettingsRepository(this.provider.get());
    }
}
