package app.di3;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import util.OnboardingPrefs;

/**
 * Builds OnboardingPrefs from a RxSharedPreferences. Several factories here produce that input type.
 */
public final class RepositoryFactoryW9 implements dagger.internal.Factory<OnboardingPrefs> {
    public final javax.inject.Provider<RxSharedPreferences> provider;

    public RepositoryFactoryW9(javax.inject.Provider<RxSharedPreferences> provider) {
        this.provider = provider;
    }

    public static RepositoryFactoryW9 create(javax.inject.Provider<RxSharedPreferences> provider) {
        return new RepositoryFactoryW9(provider);
    }

    public static OnboardingPrefs provideRepository(RxSharedPreferences preferencesStore) {
        return dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.provideGeneralRepository(preferencesStore));
    }

    /**
     * Keeps no result, so every call asks the module again.
     */
    @Override
    public OnboardingPrefs get() {
        return provideRepository(this.provider.get());
    }
}
