package app.di3;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import preferences.AccountServiceClient;

import util.ExploreWeatherHelperImpl;

/**
 * Needs both a Context and an AccountServiceClient. Several factories here return
 * AccountServiceClient, so the binding that feeds preferencesProvider decides which one is used.
 */
public final class WeatherHelperFactory implements Factory<ExploreWeatherHelperImpl> {
    public final Provider<Context> contextProvider;
    public final Provider<AccountServiceClient> preferencesProvider;

    public WeatherHelperFactory(Provider<Context> contextProvider, Provider<AccountServiceClient> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static WeatherHelperFactory create(Provider<Context> contextProvider, Provider<AccountServiceClient> preferencesProvider) {
        return new WeatherHelperFactory(contextProvider, preferencesProvider);
    }

    public static ExploreWeatherHelperImpl provideWeatherHelper(Context context, AccountServiceClient preferences) {
        return (ExploreWeatherHelperImpl) Preconditions.f(PreferencesModule2.Companion.provideWeatherHelper(context, preferences));
    }

    /**
     * The Context provider is read before the preferences provider. Both are read on every call,
     * and nothing is cached.
     */
    @Override // javax.inject.Provider
    public ExploreWeatherHelperImpl get() {
        return provideWeatherHelper((Context) this.contextProvider.get(), (AccountServiceClient) this.preferencesProvider.get());
    }
}
