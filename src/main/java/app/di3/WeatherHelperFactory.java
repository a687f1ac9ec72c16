/*
 * Makes an ExploreWeatherHelperImpl for Dagger by resolving a Context and an RxSharedPreferences
 * from its two providers and passing both to SharedPreferencesModule's companion. Each get() reads
 * both providers and calls the module again, so the factory itself keeps no helper.
 */
package app.di3;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import util.ExploreWeatherHelperImpl;

/**
 * Needs both a Context and an RxSharedPreferences. Several factories here return
 * RxSharedPreferences, so the binding that feeds preferencesProvider decides which one is used.
 */
public final class WeatherHelperFactory implements Factory<ExploreWeatherHelperImpl> {
    public final Provider<Context> contextProvider;
    public final Provider<RxSharedPreferences> preferencesProvider;

    public WeatherHelperFactory(Provider<Context> contextProvider, Provider<RxSharedPreferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static WeatherHelperFactory create(Provider<Context> contextProvider, Provider<RxSharedPreferences> preferencesProvider) {
        return new WeatherHelperFactory(contextProvider, preferencesProvider);
    }

    /**
     * Context comes first, then preferences, matching the module method. A null helper from the
     * module throws a NullPointerException through checkNotNullFromProvides.
     */
    public static ExploreWeatherHelperImpl provideWeatherHelper(Context context, RxSharedPreferences preferences) {
        return Preconditions.checkNotNullFromProvides(SharedPreferencesModule.Companion.provideExploreWeatherHelper(context, preferences));
    }

    @Override // javax.inject.Provider
    public ExploreWeatherHelperImpl get() {
        // On each call the Context is resolved before the preferences.
        return provideWeatherHelper(this.contextProvider.get(), this.preferencesProvider.get());
    }
}
