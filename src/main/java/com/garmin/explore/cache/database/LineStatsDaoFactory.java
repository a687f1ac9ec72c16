/*
 * Dagger factory that turns a CacheDaoProvider into the line stats DAO through
 * provideLineStatsDao. The provider is resolved on each get, and a null DAO throws
 * NullPointerException rather than being returned.
 */
package com.garmin.explore.cache.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LineStatsDaoFactory implements Factory<LineStatsDao> {
  public final Provider<CacheDaoProvider> provider;

  public LineStatsDaoFactory(Provider<CacheDaoProvider> provider) {
    this.provider = provider;
  }

  @Override
  public LineStatsDao get() {
    return provideLineStatsDao(provider.get());
  }

  public static LineStatsDaoFactory create(Provider<CacheDaoProvider> provider) {
    return new LineStatsDaoFactory(provider);
  }

  public static LineStatsDao provideLineStatsDao(CacheDaoProvider cacheDaoProvider) {
    return Preconditions.checkNotNullFromProvides(CacheDatabaseKt.provideLineStatsDao(cacheDaoProvider));
  }
}
