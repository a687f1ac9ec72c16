/*
 * Abstract holder of one static method that maps a CollectionDatabase to its CursorQueryDao,
 * throwing NullPointerException when the module yields null.
 */
package com.garmin.explore.library.database;

import com.garmin.explore.library.database.dao.CursorQueryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CollectionDaoModule implements Factory {

    public static CursorQueryDao provideCollectionDao(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideCursorQueryDao(database));
    }
}
