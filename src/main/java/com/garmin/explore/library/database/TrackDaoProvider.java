/*
 * Supplies the ExploreSyncDao for a CollectionDatabase through
 * CollectionDatabaseModule.provideExploreSyncDao. On each call get() fetches and casts the
 * database anew, then defers to the static method; a null ExploreSyncDao throws
 * NullPointerException.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.ExploreSyncDao;

import javax.inject.Provider;

public final class TrackDaoProvider implements Factory {

    public final Provider databaseProvider;

    public TrackDaoProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static TrackDaoProvider create(Provider databaseProvider) {
        return new TrackDaoProvider(databaseProvider);
    }

    public static ExploreSyncDao provideTrackDao(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideExploreSyncDao(database));
    }

    @Override
    public ExploreSyncDao get() {
        return provideTrackDao((CollectionDatabase) databaseProvider.get());
    }
}
