/*
 * Dagger factory that builds a CacheDaoProvider from a CacheDatabaseFactory through
 * provideCacheDatabase. Its output type is the input the DAO and store factories take, and a null
 * result throws NullPointerException.
 */
package com.garmin.explore.cache.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PointDaoFactory implements Factory<CacheDaoProvider> {
  public final Provider<CacheDatabaseFactory> provider;

  public PointDaoFactory(Provider<CacheDatabaseFactory> provider) {
    this.provider = provider;
  }

  @Override
  public CacheDaoProvider get() {
    return provideDao(provider.get());
  }

  public static PointDaoFactory create(Provider<CacheDatabaseFactory> provider) {
    return new PointDaoFactory(provider);
  }

  public static CacheDaoProvider provideDao(CacheDatabaseFactory cacheDatabaseFactory) {
    return Preconditions.checkNotNullFromProvides(CacheDatabaseKt.provideCacheDatabase(cacheDatabaseFactory));
  }
}
