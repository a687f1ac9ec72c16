/*
 * Supplies a SyncDao by pulling a CollectionDatabase from the given provider and passing it to
 * CollectionDatabaseModule.provideSyncDao. Nothing is cached, so each get() queries the database
 * provider again, and a null result from the module throws NullPointerException.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.SyncDao;

import javax.inject.Provider;

public final class CacheDaoProvider implements Factory {
    public final Provider databaseProvider;

    public CacheDaoProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static CacheDaoProvider create(Provider databaseProvider) {
        return new CacheDaoProvider(databaseProvider);
    }

    public static SyncDao provideCacheDao(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideSyncDao(database));
    }

    @Override
    public SyncDao get() {
        return provideCacheDao((CollectionDatabase) databaseProvider.get());
    }
}
