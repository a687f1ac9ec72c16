/*
 * Dagger factory for InReachWebDatabaseSyncAdapter. It keeps four providers: the messages database
 * accessor, contacts DAO, delete DAO and transaction DAO. On each get() it resolves them in that
 * order, casts them and passes them to newInstance, which builds a new adapter.
 */
package com.garmin.explore.sync.messages;

import com.garmin.explore.database.inreach.messages.dao.ContactsDao;
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDao;
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao;

import app.messages.database.MessagesDatabaseAccessor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InReachWebDatabaseSyncAdapterFactory implements Factory<InReachWebDatabaseSyncAdapter> {
    public final Provider provider1;
    public final Provider provider2;
    public final Provider provider3;
    public final Provider provider4;

    /**
     * Argument order decides the slot: messagesAccessor goes to provider1 and transactionDao to
     * provider4. All four are raw Provider, so a swap compiles and only fails at the casts in
     * get().
     */
    public InReachWebDatabaseSyncAdapterFactory(Provider messagesAccessor, Provider contactsDao,
                                                Provider deleteDao, Provider transactionDao) {
        this.provider1 = messagesAccessor;
        this.provider2 = contactsDao;
        this.provider3 = deleteDao;
        this.provider4 = transactionDao;
    }

    @Override
    public InReachWebDatabaseSyncAdapter get() {
        return newInstance((MessagesDatabaseAccessor) this.provider1.get(), (ContactsDao) this.provider2.get(),
                (InReachDeleteDao) this.provider3.get(), (InReachTransactionDao) this.provider4.get());
    }

    public static InReachWebDatabaseSyncAdapterFactory of(
            Provider messagesAccessor, Provider contactsDao, Provider deleteDao, Provider transactionDao) {
        return new InReachWebDatabaseSyncAdapterFactory(messagesAccessor, contactsDao, deleteDao, transactionDao);
    }

    /**
     * Forwards its arguments unchanged, in the same order, to the adapter constructor.
     */
    public static InReachWebDatabaseSyncAdapter newInstance(
            MessagesDatabaseAccessor messagesAccessor, ContactsDao contactsDao,
            InReachDeleteDao deleteDao, InReachTransactionDao transactionDao) {
        return new InReachWebDatabaseSyncAdapter(messagesAccessor, contactsDao, deleteDao, transactionDao);
    }
}
