/*
 * Maps a provided CollectionDatabase to its CoordinateSystemDao through
 * CollectionDatabaseModule.provideCoordinateSystemDao. The provider is queried on every get()
 * rather than once in the constructor, so this object may be built before the database exists; a
 * null CoordinateSystemDao throws NullPointerException.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.CoordinateSystemDao;

import javax.inject.Provider;

public final class SearchDaoProvider implements Factory {

    public final Provider databaseProvider;

    public SearchDaoProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static SearchDaoProvider create(Provider databaseProvider) {
        return new SearchDaoProvider(databaseProvider);
    }

    public static CoordinateSystemDao provideSearchDao(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideCoordinateSystemDao(database));
    }

    @Override
    public CoordinateSystemDao get() {
        return provideSearchDao((CollectionDatabase) databaseProvider.get());
    }
}
