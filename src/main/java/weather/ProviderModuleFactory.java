package weather;

import database.DatabaseFactory;

import jg.a_2;

import kf.e_2;
import kf.h_2;

public final class ProviderModuleFactory implements e_2 {
    public final a_2 provider;

    public ProviderModuleFactory(a_2 provider) {
        this.provider = provider;
    }

    public static ProviderModuleFactory create(a_2 provider) {
        return new ProviderModuleFactory(provider);
    }

    public static WeatherDatabaseWrapper provideProviderModule(DatabaseFactory databaseFactory) {
        // The WeatherModule.provideDatabase result passes through h_2.f before the cast.
        WeatherDatabaseWrapper provideDatabase = (WeatherDatabaseWrapper) h_2.f(WeatherModule.provideDatabase(databaseFactory));
        return provideDatabase;
    }

    @Override
    public WeatherDatabaseWrapper get() {
        // The provider must yield a DatabaseFactory, or this throws ClassCastException.
        return provideProviderModule((DatabaseFactory) provider.get());
    }
}
