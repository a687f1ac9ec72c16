/*
 * Provides MapSnapshotCollectionDao to Dagger: get takes a MapSnapshotDatabaseHandle from its
 * provider on each call and obtains the DAO from MapSnapshotDatabaseProvider.getDao. A null DAO
 * makes checkNotNullFromProvides throw a NullPointerException.
 */
package com.synenex.map_snapshots_database;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A factory that can create a `MapSnapshotCollectionDao` from a `MapSnapshotDatabaseHandle`.
 */
public final class ProvideDaoFactory implements Factory<MapSnapshotCollectionDao> {
    public final Provider<MapSnapshotDatabaseHandle> databaseProvider;

    public ProvideDaoFactory(Provider<MapSnapshotDatabaseHandle> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static ProvideDaoFactory create(Provider<MapSnapshotDatabaseHandle> databaseProvider) {
        return new ProvideDaoFactory(databaseProvider);
    }

    /**
     * Static path with the same null check, usable when a handle is already available.
     */
    public static MapSnapshotCollectionDao provideDao(MapSnapshotDatabaseHandle handle) {
        return Preconditions.checkNotNullFromProvides(MapSnapshotDatabaseProvider.getDao(handle));
    }

    @Override
    public MapSnapshotCollectionDao get() {
        return provideDao(databaseProvider.get());
    }
}
