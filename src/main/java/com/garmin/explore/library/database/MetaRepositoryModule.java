/*
 * Abstract holder whose static method fetches a CollectionRulesDao from a CollectionDatabase
 * through CollectionDatabaseModule.provideCollectionDao2.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.CollectionRulesDao;

public abstract class MetaRepositoryModule implements Factory {

    /**
     * Static entry only; a null CollectionRulesDao throws NullPointerException.
     */
    public static CollectionRulesDao provideMetaRepository(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideCollectionDao2(database));
    }
}
