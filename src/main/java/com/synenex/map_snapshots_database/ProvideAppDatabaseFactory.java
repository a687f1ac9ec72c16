/*
 * Provides MapSnapshotDatabaseHandle to Dagger: get takes a DatabaseFactory from its provider on
 * each call and passes it to MapSnapshotDatabaseProvider.createHandle. A null handle makes
 * checkNotNullFromProvides throw a NullPointerException rather than be injected.
 */
package com.synenex.map_snapshots_database;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A factory that can create a `MapSnapshotDatabaseHandle` from a `DatabaseFactory`.
 */
public final class ProvideAppDatabaseFactory implements Factory<MapSnapshotDatabaseHandle> {
    public final Provider<DatabaseFactory> appDatabaseProvider;

    public ProvideAppDatabaseFactory(Provider<DatabaseFactory> appDatabaseProvider) {
        this.appDatabaseProvider = appDatabaseProvider;
    }

    public static ProvideAppDatabaseFactory create(Provider<DatabaseFactory> appDatabaseProvider) {
        return new ProvideAppDatabaseFactory(appDatabaseProvider);
    }

    /**
     * Static so it can be called without a factory instance, with the same null check that get
     * applies.
     */
    public static MapSnapshotDatabaseHandle provideAppDatabase(DatabaseFactory databaseFactory) {
        return Preconditions.checkNotNullFromProvides(MapSnapshotDatabaseProvider.createHandle(databaseFactory));
    }

    @Override
    public MapSnapshotDatabaseHandle get() {
        return provideAppDatabase(appDatabaseProvider.get());
    }
}
