/*
 * Yields the SyncControl for a CollectionDatabase through
 * CollectionDatabaseModule.provideSyncControl. get() holds no state beyond the database provider,
 * calls that provider on every request, and turns a null SyncControl into a NullPointerException.
 */
package com.garmin.explore.library.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.library.entity.SyncControl;

import javax.inject.Provider;

public final class GroupDaoProvider implements Factory {

    public final Provider databaseProvider;

    public GroupDaoProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static GroupDaoProvider create(Provider databaseProvider) {
        return new GroupDaoProvider(databaseProvider);
    }

    public static SyncControl provideGroupDao(CollectionDatabase database) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideSyncControl(database));
    }

    @Override
    public SyncControl get() {
        return provideGroupDao((CollectionDatabase) databaseProvider.get());
    }
}
