/*
 * Dagger factory that builds a new WeatherSyncReceiver.ReceiverFactory around a WeatherDao, which
 * get() fetches from the stored Provider each time it is called.
 */
package com.garmin.explore.sync.weather;

import com.garmin.explore.database.inreach.weather.dao.WeatherDao;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class WeatherSyncReceiverFactory implements Factory<WeatherSyncReceiver.ReceiverFactory> {
    public final Provider weatherDaoProvider;

    public WeatherSyncReceiverFactory(Provider provider) {
        this.weatherDaoProvider = provider;
    }

    @Override // dagger.internal.Factory
    public WeatherSyncReceiver.ReceiverFactory get() {
        return WeatherSyncReceiverFactory.newInstance((WeatherDao) this.weatherDaoProvider.get());
    }

    public static WeatherSyncReceiverFactory create(Provider weatherDao) {
        return new WeatherSyncReceiverFactory(weatherDao);
    }

    /**
     * Usable directly when a WeatherDao is already at hand, skipping both the Provider and the
     * cast.
     */
    public static WeatherSyncReceiver.ReceiverFactory newInstance(WeatherDao weatherDao) {
        return new WeatherSyncReceiver.ReceiverFactory(weatherDao);
    }
}
