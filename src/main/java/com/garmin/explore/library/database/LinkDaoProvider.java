/*
 * Supplies the LineDao for a CollectionDatabase through CollectionDatabaseModule.provideLineDao.
 * create and the constructor only store the database provider; the database is first requested in
 * get(), which repeats the request on every call and throws NullPointerException on a null
 * LineDao.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.LineDao;

import javax.inject.Provider;

public final class LinkDaoProvider implements Factory {

    public final Provider databaseProvider;

    public LinkDaoProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static LinkDaoProvider create(Provider databaseProvider) {
        return new LinkDaoProvider(databaseProvider);
    }

    public static LineDao provideLinkDao(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideLineDao(database));
    }

    @Override
    public LineDao get() {
        return provideLinkDao((CollectionDatabase) databaseProvider.get());
    }
}
