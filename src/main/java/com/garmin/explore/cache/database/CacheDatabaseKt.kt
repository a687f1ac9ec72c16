/*
 * Provider functions chain a Context into the factory, the factory into a CacheDaoProvider, and
 * that provider into each store.
 */
@file:JvmName("CacheDatabaseKt")

package com.garmin.explore.cache.database

import android.content.Context

internal fun provideCountryCodesDao(database: CacheDaoProvider): CountryCodeStore = database.getCountryCodesDao()

internal fun provideLinePointDerivedDao(database: CacheDaoProvider): LinePointDerivedDao = database.getLinePointDerivedDataDao()

/**
 * Every call opens a new database instance, so stores taken from two results do not share one
 * database.
 */
internal fun provideCacheDatabase(databaseFactory: CacheDatabaseFactory): CacheDaoProvider = databaseFactory.createDatabase()

internal fun provideCacheDatabaseFactory(context: Context): CacheDatabaseFactory = CacheDatabaseFactory(context)

internal fun provideLineStatsDao(database: CacheDaoProvider): LineStatsDao = database.getLineStatsDao()
