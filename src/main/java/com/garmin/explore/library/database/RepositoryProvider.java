/*
 * Supplies the CollectionDao for a CollectionDatabase through
 * CollectionDatabaseModule.provideCollectionDao. This is distinct from provideCollectionDao2,
 * which MetaRepositoryModule uses for CollectionRulesDao. get() re-reads the database provider on
 * each call, and a null CollectionDao throws NullPointerException.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.CollectionDao;

import javax.inject.Provider;

public final class RepositoryProvider implements Factory {

    public final Provider databaseProvider;

    public RepositoryProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static RepositoryProvider create(Provider databaseProvider) {
        return new RepositoryProvider(databaseProvider);
    }

    public static CollectionDao provideRepository(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideCollectionDao(database));
    }

    @Override
    public CollectionDao get() {
        return provideRepository((CollectionDatabase) databaseProvider.get());
    }
}
