/*
 * Dagger factory that creates a DeviceContactSyncDataSourceImpl. It holds five numbered providers.
 * get() resolves them in order, casting to SyncSession, ImeiKeyedDao, RegisteredDeviceDao,
 * InReachTransactionDao and ExploreSyncDao. newInstance then passes these to the implementation's
 * constructor.
 */
package com.garmin.explore.sync.messages;

import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao;
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao;

import app.library.entity.ExploreSyncDao;
import app.library.entity.SyncSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceContactSyncDataSourceFactory implements Factory<DeviceContactSyncDataSourceImpl> {
    public final Provider provider1;
    public final Provider provider2;
    public final Provider provider3;
    public final Provider provider4;
    public final Provider provider5;

    /**
     * Providers are stored by position and not resolved, so a null provider only fails once get()
     * calls it.
     */
    public DeviceContactSyncDataSourceFactory(Provider provider1, Provider provider2, Provider provider3,
                                             Provider provider4, Provider provider5) {
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
        this.provider5 = provider5;
    }

    /**
     * Builds a fresh instance per call. Providers are invoked left to right, so an exception from
     * one leaves the later ones uncalled.
     */
    @Override
    public DeviceContactSyncDataSourceImpl get() {
        return newInstance((SyncSession) this.provider1.get(), (ImeiKeyedDao) this.provider2.get(),
                (RegisteredDeviceDao) this.provider3.get(), (InReachTransactionDao) this.provider4.get(),
                (ExploreSyncDao) this.provider5.get());
    }

    public static DeviceContactSyncDataSourceFactory of(Provider provider1, Provider provider2,
            Provider provider3, Provider provider4, Provider provider5) {
        return new DeviceContactSyncDataSourceFactory(provider1, provider2, provider3, provider4, provider5);
    }

    /**
     * Constructs the data source from resolved values, in the same order as the casts in get().
     */
    public static DeviceContactSyncDataSourceImpl newInstance(SyncSession syncSession, ImeiKeyedDao imeiKeyedDao,
            RegisteredDeviceDao registeredDeviceDao, InReachTransactionDao inReachTransactionDao,
            ExploreSyncDao exploreSyncDao) {
        return new DeviceContactSyncDataSourceImpl(syncSession, imeiKeyedDao, registeredDeviceDao,
                inReachTransactionDao, exploreSyncDao);
    }
}
