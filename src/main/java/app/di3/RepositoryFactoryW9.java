package app.di3;

import prefs.PreferencesStore;
import util.OnboardingPrefs;

/**
 * Builds OnboardingPrefs from a PreferencesStore. Several factories here produce that input type.
 */
public final class RepositoryFactoryW9 implements dagger.internal.Factory<OnboardingPrefs> {
    public final javax.inject.Provider<PreferencesStore> provider;

    public RepositoryFactoryW9(javax.inject.Provider<PreferencesStore> provider) {
        this.provider = provider;
    }

    public static RepositoryFactoryW9 create(javax.inject.Provider<PreferencesStore> provider) {
        return new RepositoryFactoryW9(provider);
    }

    public static OnboardingPrefs provideRepository(PreferencesStore preferencesStore) {
        return (OnboardingPrefs) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.onboardingPrefs(preferencesStore));
    }

    /**
     * Keeps no result, so every call asks the module again.
     */
    @Override
    public OnboardingPrefs get() {
        return provideRepository((PreferencesStore) this.provider.get());
    }
}
