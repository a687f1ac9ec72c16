package com.synenex.map_snapshots_database;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A factory that can create a `DatabaseFactory`.
 */
public final class ProvideDatabaseFactory implements Factory<DatabaseFactory> {
    /**
     * The context provider.
     */
    public final Provider<Context> contextProvider;

    /**
     * Creates a new instance of ProvideDatabaseFactory.
     *
     * @param contextProvider A provider for the application's context.
     */
    public ProvideDatabaseFactory(Provider<Context> contextProvider) {
        // The provider is stored unresolved, and the context is fetched only when get runs.
        this.contextProvider = contextProvider;
    }

    /**
     * Creates a new instance of ProvideDatabaseFactory.
     *
     * @param contextProvider A provider for the application's context.
     * @return A new instance of ProvideDatabaseFactory.
     */
    public static ProvideDatabaseFactory create(Provider<Context> contextProvider) {
        return new ProvideDatabaseFactory(contextProvider);
    }

    /**
     * Provides a `DatabaseFactory` using the factory function from `MapSnapshotDatabaseProvider`.
     *
     * @param context The application's context.
     * @return A new instance of DatabaseFactory.
     */
    public static DatabaseFactory provideDatabase(Context context) {
        // Each call asks MapSnapshotDatabaseProvider.createFactory again with the given context.
        return Preconditions.checkNotNullFromProvides(MapSnapshotDatabaseProvider.createFactory(context));
    }

    @Override
    public DatabaseFactory get() {
        // Nothing is cached here. Every get reads the context provider and builds the factory
        // again.
        return provideDatabase(contextProvider.get());
    }
}
