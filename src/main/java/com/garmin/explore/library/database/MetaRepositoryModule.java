package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.CollectionDao2;

public abstract class MetaRepositoryModule implements Factory {

    /**
     * Static entry only; a null CollectionDao2 throws NullPointerException.
     */
    public static CollectionDao2 provideMetaRepository(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideCollectionDao2(database));
    }
}
