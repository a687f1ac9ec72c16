/*
 * Maps a provided Context to a CollectionDatabaseFactory through CollectionDatabaseModule;
 * DatabaseProvider in turn maps that factory to a CollectionDatabase. get() creates nothing itself
 * and caches nothing, and a null factory throws NullPointerException.
 */
package com.garmin.explore.library.database;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextDatabaseProvider implements Factory {

    public final Provider contextProvider;

    public ContextDatabaseProvider(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextDatabaseProvider create(Provider contextProvider) {
        return new ContextDatabaseProvider(contextProvider);
    }

    public static CollectionDatabaseFactory provideDatabaseFromContext(Context context) {
        return Preconditions.checkNotNullFromProvides(CollectionDatabaseModule.provideCollectionDatabaseFactory(context));
    }

    @Override
    public CollectionDatabaseFactory get() {
        return provideDatabaseFromContext((Context) contextProvider.get());
    }
}
