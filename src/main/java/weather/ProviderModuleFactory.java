/*
 * Dagger Factory that asks WeatherModule.provideDatabase for a WeatherDatabaseWrapper built from
 * the DatabaseFactory its provider supplies, on every get() call. A null result fails fast with an
 * exception instead of reaching callers.
 */
package weather;

import database.DatabaseFactory;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderModuleFactory implements Factory {
    public final Provider provider;

    public ProviderModuleFactory(Provider provider) {
        this.provider = provider;
    }

    public static ProviderModuleFactory create(Provider provider) {
        return new ProviderModuleFactory(provider);
    }

    public static WeatherDatabaseWrapper provideProviderModule(DatabaseFactory databaseFactory) {
        // The WeatherModule.provideDatabase result passes through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(WeatherModule.provideDatabase(databaseFactory));
    }

    @Override
    public WeatherDatabaseWrapper get() {
        // The provider must yield a DatabaseFactory or the cast throws.
        return provideProviderModule((DatabaseFactory) provider.get());
    }
}
