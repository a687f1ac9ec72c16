/*
 * Abstract holder of one static method that maps a CollectionDatabase to its CollectionWriteDao,
 * rejecting a null result with NullPointerException.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.CollectionWriteDao;

public abstract class SettingsRepositoryModule implements Factory {

    public static CollectionWriteDao provideSettingsRepository(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideCollectionWriteDao(database));
    }
}
