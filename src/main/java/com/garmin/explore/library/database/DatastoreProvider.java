/*
 * Supplies the CollectionLineStore that CollectionDatabaseModule.provideCollectionLineStore builds
 * from a CollectionDatabase. get() pulls a fresh value from the database provider each time and
 * casts it, so a provider of another type fails with ClassCastException; a null store throws
 * NullPointerException.
 */
package com.garmin.explore.library.database;

import com.garmin.explore.library.datastore.CollectionLineStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatastoreProvider implements Factory {

    public final Provider databaseProvider;

    public DatastoreProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static DatastoreProvider create(Provider databaseProvider) {
        return new DatastoreProvider(databaseProvider);
    }

    public static CollectionLineStore provideDatastore(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideCollectionLineStore(database));
    }

    @Override
    public CollectionLineStore get() {
        return provideDatastore((CollectionDatabase) databaseProvider.get());
    }
}
