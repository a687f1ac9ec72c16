/*
 * Dagger factory for WeatherSyncReceiver.LocationAndForecastDataTypeConfigProvider, built from a
 * WeatherDao and a SyncSession that get() fetches from its Providers on every call.
 */
package com.garmin.explore.sync.weather;

import app.library.entity.SyncSession;
import com.garmin.explore.database.inreach.weather.dao.WeatherDao;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class LocationAndForecastDataTypeConfigProviderFactory implements Factory<WeatherSyncReceiver.LocationAndForecastDataTypeConfigProvider> {
    public final Provider weatherDaoProvider;
    public final Provider syncSessionProvider;

    /**
     * Argument order is the reverse of the details factory in this package: WeatherDao first,
     * SyncSession second. create keeps this order, and a swap compiles but throws
     * ClassCastException in get().
     */
    public LocationAndForecastDataTypeConfigProviderFactory(Provider provider, Provider provider2) {
        this.weatherDaoProvider = provider;
        this.syncSessionProvider = provider2;
    }

    @Override // dagger.internal.Factory
    public WeatherSyncReceiver.LocationAndForecastDataTypeConfigProvider get() {
        return LocationAndForecastDataTypeConfigProviderFactory.newInstance((WeatherDao) this.weatherDaoProvider.get(), (SyncSession) this.syncSessionProvider.get());
    }

    public static LocationAndForecastDataTypeConfigProviderFactory create(Provider weatherDao, Provider syncSession) {
        return new LocationAndForecastDataTypeConfigProviderFactory(weatherDao, syncSession);
    }

    /**
     * Returns a new provider on each call; nothing is cached between calls.
     */
    public static WeatherSyncReceiver.LocationAndForecastDataTypeConfigProvider newInstance(WeatherDao weatherDao, SyncSession syncSession) {
        return new WeatherSyncReceiver.LocationAndForecastDataTypeConfigProvider(weatherDao, syncSession);
    }
}
