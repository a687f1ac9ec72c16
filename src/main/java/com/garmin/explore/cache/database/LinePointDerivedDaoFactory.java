/*
 * Dagger factory that turns a CacheDaoProvider into the line point DAO through
 * provideLinePointDerivedDao. get resolves the provider on every call, and a null DAO throws
 * NullPointerException rather than being returned.
 */
package com.garmin.explore.cache.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LinePointDerivedDaoFactory implements Factory<LinePointDerivedDao> {
  public final Provider<CacheDaoProvider> provider;

  public LinePointDerivedDaoFactory(Provider<CacheDaoProvider> provider) {
    this.provider = provider;
  }

  @Override
  public LinePointDerivedDao get() {
    return provideLinePointDerivedDao(provider.get());
  }

  public static LinePointDerivedDaoFactory create(Provider<CacheDaoProvider> provider) {
    return new LinePointDerivedDaoFactory(provider);
  }

  public static LinePointDerivedDao provideLinePointDerivedDao(CacheDaoProvider cacheDaoProvider) {
    return Preconditions.checkNotNullFromProvides(CacheDatabaseKt.provideLinePointDerivedDao(cacheDaoProvider));
  }
}
