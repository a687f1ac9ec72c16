/*
 * Supplies the TransactionDao for a CollectionDatabase through
 * CollectionDatabaseModule.provideTransactionDao. get() pulls and casts the database on each call,
 * so whether callers share one database depends on the provider passed to create; a null
 * TransactionDao throws NullPointerException.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.TransactionDao;

import javax.inject.Provider;

public final class SyncRepositoryProvider implements Factory {

    public final Provider databaseProvider;

    public SyncRepositoryProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static SyncRepositoryProvider create(Provider databaseProvider) {
        return new SyncRepositoryProvider(databaseProvider);
    }

    public static TransactionDao provideSyncRepository(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideTransactionDao(database));
    }

    @Override
    public TransactionDao get() {
        return provideSyncRepository((CollectionDatabase) databaseProvider.get());
    }
}
