/*
 * Maps a CollectionDatabase to its PointUpdateDao through
 * CollectionDatabaseModule.providePointUpdateDao. get() fetches and casts the database anew on
 * each call, while the static method serves callers that already hold a database; a null
 * PointUpdateDao throws NullPointerException.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.PointUpdateDao;

import javax.inject.Provider;

public final class MediaDaoProvider implements Factory {

    public final Provider databaseProvider;

    public MediaDaoProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static MediaDaoProvider create(Provider databaseProvider) {
        return new MediaDaoProvider(databaseProvider);
    }

    public static PointUpdateDao provideMediaDao(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.providePointUpdateDao(database));
    }

    @Override
    public PointUpdateDao get() {
        return provideMediaDao((CollectionDatabase) databaseProvider.get());
    }
}
