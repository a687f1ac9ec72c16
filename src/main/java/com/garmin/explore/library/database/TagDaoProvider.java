/*
 * Yields a CountDao for a CollectionDatabase through CollectionDatabaseModule.provideCountDao.
 * Nothing is cached: each get() asks the database provider, casts the value, and throws
 * NullPointerException if the module returns a null CountDao.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.CountDao;

import javax.inject.Provider;

public final class TagDaoProvider implements Factory {

    public final Provider databaseProvider;

    public TagDaoProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static TagDaoProvider create(Provider databaseProvider) {
        return new TagDaoProvider(databaseProvider);
    }

    public static CountDao provideTagDao(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideCountDao(database));
    }

    @Override
    public CountDao get() {
        return provideTagDao((CollectionDatabase) databaseProvider.get());
    }
}
