/*
 * Static provider functions that chain together. A Context builds the factory, the factory builds
 * the wrapped database, and the wrapper hands out the three DAOs. Creating ActiveLine instances is
 * delegated to ActiveLineDbImpl's companion Factory.
 */
package com.garmin.explore.activeline.database

import android.content.Context

/**
 * Provides the ActiveLine database components
 */
object ActiveLineDatabaseModule {
    /**
     * Each call runs build() again and returns a new database instance. Nothing here caches it, so
     * the caller must keep one result if all DAOs are to share a database.
     */
    @JvmStatic
    fun provideDatabase(
        databaseFactory: ActiveLineDatabaseFactory
    ): ActiveLineDatabaseWrapper = databaseFactory.build()

    @JvmStatic
    fun provideActiveLineDao(
        database: ActiveLineDatabaseWrapper
    ): ActiveLineDao = database.createActiveLineDao()

    @JvmStatic
    fun provideSettingsDao(
        database: ActiveLineDatabaseWrapper
    ): ActiveLineSettingsDao = database.getSettingsDao()

    @JvmStatic
    fun provideRealtimePointDao(
        database: ActiveLineDatabaseWrapper
    ): RealtimePointDao = database.getRealtimePointDao()

    @JvmStatic
    fun provideActiveLineFactory(): ActiveLine.ActiveLineCallback = ActiveLineDbImpl.Factory

    @JvmStatic
    fun provideDatabaseFactory(context: Context): ActiveLineDatabaseFactory =
        ActiveLineDatabaseFactory(context = context)
}
