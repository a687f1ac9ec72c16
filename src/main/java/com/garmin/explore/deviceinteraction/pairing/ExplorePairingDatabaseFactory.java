/*
 * Dagger factory for ExplorePairingDatabaseDelegate, combining four pairing-database DAOs:
 * software-update notes, cached devices, connect capabilities and device XML history. The
 * providers are stored untouched at construction and queried only in get(). get() passes the DAOs
 * in that order to newInstance, the single place that constructs the delegate.
 */
package com.garmin.explore.deviceinteraction.pairing;

import com.garmin.device.pairing.database.ConnectCapabilitiesDao;
import com.garmin.device.pairing.database.DeviceXmlHistoryDao;
import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.device.pairing.database.SoftwareUpdateNotesDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExplorePairingDatabaseFactory implements Factory<ExplorePairingDatabaseDelegate> {
    /**
     * Each field holds one DAO provider; none is read until get(), so constructing the factory
     * touches no data access object.
     */
    private final Provider<SoftwareUpdateNotesDao> softwareUpdateProvider;
    private final Provider<GcmCacheDevicesDao> gcmCacheProvider;
    private final Provider<ConnectCapabilitiesDao> capabilitiesProvider;
    private final Provider<DeviceXmlHistoryDao> xmlHistoryProvider;

    public ExplorePairingDatabaseFactory(Provider<SoftwareUpdateNotesDao> provider,
                                        Provider<GcmCacheDevicesDao> provider2,
                                        Provider<ConnectCapabilitiesDao> provider3,
                                        Provider<DeviceXmlHistoryDao> provider4) {
        this.softwareUpdateProvider = provider;
        this.gcmCacheProvider = provider2;
        this.capabilitiesProvider = provider3;
        this.xmlHistoryProvider = provider4;
    }

    @Override
    public ExplorePairingDatabaseDelegate get() {
        // Every call resolves all four DAOs and builds a new delegate; if a provider throws, no
        // delegate is created.
        return newInstance(
                this.softwareUpdateProvider.get(),
                this.gcmCacheProvider.get(),
                this.capabilitiesProvider.get(),
                this.xmlHistoryProvider.get()
        );
    }

    public static ExplorePairingDatabaseFactory create(Provider<SoftwareUpdateNotesDao> provider,
                                                      Provider<GcmCacheDevicesDao> provider2,
                                                      Provider<ConnectCapabilitiesDao> provider3,
                                                      Provider<DeviceXmlHistoryDao> provider4) {
        // Static entry point equivalent to the constructor.
        return new ExplorePairingDatabaseFactory(provider, provider2, provider3, provider4);
    }

    public static ExplorePairingDatabaseDelegate newInstance(SoftwareUpdateNotesDao softwareUpdateNotesDao,
                                                            GcmCacheDevicesDao gcmCacheDevicesDao,
                                                            ConnectCapabilitiesDao connectCapabilitiesDao,
                                                            DeviceXmlHistoryDao deviceXmlHistoryDao) {
        // The four DAO types are distinct, so passing them out of order here would fail to compile
        // rather than silently miswire.
        return new ExplorePairingDatabaseDelegate(softwareUpdateNotesDao, gcmCacheDevicesDao, connectCapabilitiesDao, deviceXmlHistoryDao);
    }
}
