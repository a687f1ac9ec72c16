/*
 * Dagger factory that turns an RxSharedPreferences into OnboardingPrefs through
 * SharedPreferencesModule's provideGeneralRepository. get() fetches the preferences store from its
 * provider on each call and passes it to the static provideRepository. That method's checkNotNull
 * turns a null module result into a NullPointerException.
 */
package app.di3;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import util.OnboardingPrefs;

/**
 * Builds OnboardingPrefs from a RxSharedPreferences. Several factories here produce that input type.
 */
public final class OnboardingPrefsFactory implements dagger.internal.Factory<OnboardingPrefs> {
    public final javax.inject.Provider<RxSharedPreferences> provider;

    public OnboardingPrefsFactory(javax.inject.Provider<RxSharedPreferences> provider) {
        this.provider = provider;
    }

    public static OnboardingPrefsFactory create(javax.inject.Provider<RxSharedPreferences> provider) {
        return new OnboardingPrefsFactory(provider);
    }

    public static OnboardingPrefs provideRepository(RxSharedPreferences preferencesStore) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.provideGeneralRepository(preferencesStore));
    }

    @Override
    public OnboardingPrefs get() {
        return provideRepository(this.provider.get());
    }
}
