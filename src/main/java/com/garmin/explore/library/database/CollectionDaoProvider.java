/*
 * Turns a provided CollectionDatabase into its SyncSession through
 * CollectionDatabaseModule.provideSyncSession. get() re-reads the database provider on each call
 * and casts the result, so that provider must yield a CollectionDatabase; a null SyncSession
 * throws NullPointerException.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.SyncSession;

import javax.inject.Provider;

public final class CollectionDaoProvider implements Factory {

    public final Provider databaseProvider;

    public CollectionDaoProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static CollectionDaoProvider create(Provider databaseProvider) {
        return new CollectionDaoProvider(databaseProvider);
    }

    /**
     * The static path lets callers that already hold a database skip the provider.
     */
    public static SyncSession provideCollectionDao(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideSyncSession(database));
    }

    @Override
    public SyncSession get() {
        return provideCollectionDao((CollectionDatabase) databaseProvider.get());
    }
}
