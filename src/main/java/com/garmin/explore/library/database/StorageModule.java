/*
 * Abstract holder of one static method that gets the WaypointSymbolDao from a CollectionDatabase,
 * failing with NullPointerException on null.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.WaypointSymbolDao;

public abstract class StorageModule implements Factory {

    public static WaypointSymbolDao provideStorage(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideWaypointSymbolDao(database));
    }
}
