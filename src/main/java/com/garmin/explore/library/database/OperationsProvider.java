/*
 * Supplies a DeleteDao by passing a provided CollectionDatabase to
 * CollectionDatabaseModule.provideDeleteDao. Every get() asks the database provider again, casts
 * the value to CollectionDatabase, and throws NullPointerException if the module returns null.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.DeleteDao;

import javax.inject.Provider;

public final class OperationsProvider implements Factory {

    public final Provider databaseProvider;

    public OperationsProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static DeleteDao provideOperations(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideDeleteDao(database));
    }

    public static OperationsProvider create(Provider databaseProvider) {
        return new OperationsProvider(databaseProvider);
    }

    @Override
    public DeleteDao get() {
        return provideOperations((CollectionDatabase) databaseProvider.get());
    }
}
