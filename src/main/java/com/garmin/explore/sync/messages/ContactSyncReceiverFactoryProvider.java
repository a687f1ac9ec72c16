/*
 * Dagger factory for ContactSyncReceiverFactory. Five providers are stored at construction. On
 * each get() they are resolved in order and cast to the transaction DAO, contacts DAO, delete DAO,
 * sync DAO and callback types. The results go to newInstance, which calls the
 * ContactSyncReceiverFactory constructor.
 */
package com.garmin.explore.sync.messages;

import com.garmin.explore.database.inreach.messages.dao.ContactsDao;
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDao;
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao;
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks;

import app.library.entity.ExploreSyncDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactSyncReceiverFactoryProvider implements Factory<ContactSyncReceiverFactory> {
    public final Provider provider1;
    public final Provider provider2;
    public final Provider provider3;
    public final Provider provider4;
    public final Provider provider5;

    /**
     * Parameter names and types differ: privateDao is later cast to ContactsDao, and coreDao to
     * ExploreSyncDao. The position, not the name, decides which type each provider must yield.
     */
    public ContactSyncReceiverFactoryProvider(Provider transactionDao, Provider privateDao, Provider deleteDao,
                                              Provider coreDao, Provider callbacks) {
        this.provider1 = transactionDao;
        this.provider2 = privateDao;
        this.provider3 = deleteDao;
        this.provider4 = coreDao;
        this.provider5 = callbacks;
    }

    /**
     * Builds a new ContactSyncReceiverFactory on every call. A provider yielding the wrong type
     * throws ClassCastException at its cast.
     */
    @Override
    public ContactSyncReceiverFactory get() {
        return newInstance((InReachTransactionDao) this.provider1.get(), (ContactsDao) this.provider2.get(),
                (InReachDeleteDao) this.provider3.get(), (ExploreSyncDao) this.provider4.get(),
                (ContactSyncCallbacks) this.provider5.get());
    }

    /**
     * Takes the same five-argument order as the constructor.
     */
    public static ContactSyncReceiverFactoryProvider of(Provider transactionDao, Provider privateDao,
            Provider deleteDao, Provider coreDao, Provider callbacks) {
        return new ContactSyncReceiverFactoryProvider(transactionDao, privateDao, deleteDao, coreDao, callbacks);
    }

    public static ContactSyncReceiverFactory newInstance(InReachTransactionDao transactionDao,
            ContactsDao privateDao, InReachDeleteDao deleteDao,
            ExploreSyncDao coreDao, ContactSyncCallbacks callbacks) {
        return new ContactSyncReceiverFactory(transactionDao, privateDao, deleteDao, coreDao, callbacks);
    }
}
