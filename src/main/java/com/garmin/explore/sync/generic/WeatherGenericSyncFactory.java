/*
 * Dagger factory that builds a WeatherGenericSyncDataSource from contact sync callbacks, a
 * WeatherDao and a generic sync message handler. It reads all three providers on every get and
 * calls the constructor directly.
 */
package com.garmin.explore.sync.generic;

import com.garmin.explore.database.inreach.weather.dao.WeatherDao;
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks;
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeatherGenericSyncFactory implements Factory<WeatherGenericSyncDataSource> {

    public final Provider<ContactSyncCallbacks> contactProvider;
    public final Provider<GenericSyncMessageHandler> genericSyncProvider;
    public final Provider<WeatherDao> weatherDaoProvider;

    /**
     * Unlike the other data source factories in this package, the callbacks provider comes first
     * and the DAO second. Both get and newDataSource keep that order.
     */
    public WeatherGenericSyncFactory(Provider<ContactSyncCallbacks> provider, Provider<WeatherDao> provider2, Provider<GenericSyncMessageHandler> provider3) {
        this.contactProvider = provider;
        this.weatherDaoProvider = provider2;
        this.genericSyncProvider = provider3;
    }

    @Override
    public WeatherGenericSyncDataSource get() {
        return newDataSource(this.contactProvider.get(), this.weatherDaoProvider.get(), this.genericSyncProvider.get());
    }

    public static WeatherGenericSyncFactory create(Provider<ContactSyncCallbacks> provider, Provider<WeatherDao> provider2, Provider<GenericSyncMessageHandler> provider3) {
        return new WeatherGenericSyncFactory(provider, provider2, provider3);
    }

    public static WeatherGenericSyncDataSource newDataSource(ContactSyncCallbacks contactSyncCallbacks, WeatherDao weatherDao, GenericSyncMessageHandler genericSyncMessageHandler) {
        // Direct construction means the result can never be null.
        return new WeatherGenericSyncDataSource(contactSyncCallbacks, weatherDao, genericSyncMessageHandler);
    }
}
