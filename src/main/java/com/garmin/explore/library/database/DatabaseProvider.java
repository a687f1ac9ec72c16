/*
 * Maps a CollectionDatabaseFactory, such as the one ContextDatabaseProvider supplies, to the
 * CollectionDatabase that the DAO providers in this package cast their input to. Each get()
 * re-pulls the factory and calls the module again; a null database throws NullPointerException.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseProvider implements Factory {
    public final Provider sourceProvider;

    public DatabaseProvider(Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static DatabaseProvider create(Provider sourceProvider) {
        return new DatabaseProvider(sourceProvider);
    }

    public static CollectionDatabase provideDatabase(CollectionDatabaseFactory source) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideCollectionDatabase(source));
    }

    @Override
    public CollectionDatabase get() {
        return provideDatabase((CollectionDatabaseFactory) sourceProvider.get());
    }
}
