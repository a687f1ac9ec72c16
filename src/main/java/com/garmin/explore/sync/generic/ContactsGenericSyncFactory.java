/*
 * Dagger factory that gathers six dependencies and hands them to the ContactsGenericSyncDataSource
 * constructor. They are the contacts, delete and transaction DAOs, an ExploreSyncDao, contact sync
 * callbacks and a generic sync message handler. Each get call builds a new data source from
 * whatever the providers return at that moment.
 */
package com.garmin.explore.sync.generic;

import com.garmin.explore.database.inreach.messages.dao.ContactsDao;
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDao;
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao;
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks;
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler;

import dagger.internal.Factory;

import app.library.entity.ExploreSyncDao;

import javax.inject.Provider;

public final class ContactsGenericSyncFactory implements Factory<ContactsGenericSyncDataSource> {

    /**
     * Fields are declared alphabetically, while the constructor, get and newDataSource all use
     * another order that starts with the contacts DAO.
     */
    public final Provider<ContactSyncCallbacks> contactProvider;
    public final Provider<ContactsDao> contactsDaoProvider;
    public final Provider<InReachDeleteDao> deleteDaoProvider;
    public final Provider<GenericSyncMessageHandler> genericSyncProvider;
    /**
     * Supplies the ExploreSyncDao, which is passed third.
     */
    public final Provider<ExploreSyncDao> sessionProvider;
    public final Provider<InReachTransactionDao> transactionDaoProvider;

    public ContactsGenericSyncFactory(Provider<ContactsDao> provider, Provider<InReachDeleteDao> provider2, Provider<ExploreSyncDao> provider3, Provider<InReachTransactionDao> provider4, Provider<ContactSyncCallbacks> provider5, Provider<GenericSyncMessageHandler> provider6) {
        this.contactsDaoProvider = provider;
        this.deleteDaoProvider = provider2;
        this.sessionProvider = provider3;
        this.transactionDaoProvider = provider4;
        this.contactProvider = provider5;
        this.genericSyncProvider = provider6;
    }

    @Override
    public ContactsGenericSyncDataSource get() {
        // Providers are read in constructor order: contacts DAO, delete DAO, ExploreSyncDao,
        // transaction DAO, callbacks, message handler.
        return newDataSource(this.contactsDaoProvider.get(), this.deleteDaoProvider.get(), this.sessionProvider.get(), this.transactionDaoProvider.get(), this.contactProvider.get(), this.genericSyncProvider.get());
    }

    public static ContactsGenericSyncFactory create(Provider<ContactsDao> provider, Provider<InReachDeleteDao> provider2, Provider<ExploreSyncDao> provider3, Provider<InReachTransactionDao> provider4, Provider<ContactSyncCallbacks> provider5, Provider<GenericSyncMessageHandler> provider6) {
        return new ContactsGenericSyncFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * Argument order here must match the data source constructor's.
     */
    public static ContactsGenericSyncDataSource newDataSource(ContactsDao contactsDao, InReachDeleteDao inReachDeleteDao, ExploreSyncDao exploreSyncDao, InReachTransactionDao inReachTransactionDao, ContactSyncCallbacks contactSyncCallbacks, GenericSyncMessageHandler genericSyncMessageHandler) {
        // There is no null check here, unlike the factories that delegate to GenericSyncFactory,
        // because a constructor call never yields null.
        return new ContactsGenericSyncDataSource(contactsDao, inReachDeleteDao, exploreSyncDao, inReachTransactionDao, contactSyncCallbacks, genericSyncMessageHandler);
    }
}
