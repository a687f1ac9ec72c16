/*
 * Abstract holder of one static method that gets an ItemUpdateDao from a CollectionDatabase,
 * rejecting a null result with NullPointerException.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.ItemUpdateDao;

public abstract class IndexDaoModule implements Factory {

    public static ItemUpdateDao provideIndexDao(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideItemUpdateDao(database));
    }
}
