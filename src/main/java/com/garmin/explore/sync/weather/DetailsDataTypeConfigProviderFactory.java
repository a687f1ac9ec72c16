/*
 * Dagger factory for WeatherSyncReceiver.DetailsDataTypeConfigProvider.Factory: get() pulls a
 * SyncSession and a WeatherDao from two Providers, and newInstance passes both to the nested
 * Factory's constructor.
 */
package com.garmin.explore.sync.weather;

import app.library.entity.SyncSession;
import com.garmin.explore.database.inreach.weather.dao.WeatherDao;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class DetailsDataTypeConfigProviderFactory implements Factory<WeatherSyncReceiver.DetailsDataTypeConfigProvider.Factory> {
    public final Provider syncSessionProvider;
    public final Provider weatherDaoProvider;

    /**
     * Positional order matters: the first Provider must yield the SyncSession and the second the
     * WeatherDao. Because the Providers are raw, a swap still compiles and fails only at the casts
     * in get().
     */
    public DetailsDataTypeConfigProviderFactory(Provider provider, Provider provider2) {
        this.syncSessionProvider = provider;
        this.weatherDaoProvider = provider2;
    }

    @Override // dagger.internal.Factory
    public WeatherSyncReceiver.DetailsDataTypeConfigProvider.Factory get() {
        return DetailsDataTypeConfigProviderFactory.newInstance((SyncSession) this.syncSessionProvider.get(), (WeatherDao) this.weatherDaoProvider.get());
    }

    public static DetailsDataTypeConfigProviderFactory create(Provider syncSession, Provider weatherDao) {
        return new DetailsDataTypeConfigProviderFactory(syncSession, weatherDao);
    }

    public static WeatherSyncReceiver.DetailsDataTypeConfigProvider.Factory newInstance(SyncSession syncSession, WeatherDao weatherDao) {
        return new WeatherSyncReceiver.DetailsDataTypeConfigProvider.Factory(syncSession, weatherDao);
    }
}
