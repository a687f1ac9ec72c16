/*
 * Dagger factory that builds the cache database factory from an Android Context by delegating to
 * provideCacheDatabaseFactory, and throws instead of returning a null result.
 */
package com.garmin.explore.cache.database;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheDatabaseFactoryFactory implements Factory<CacheDatabaseFactory> {
  public final Provider<Context> provider;

  public CacheDatabaseFactoryFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public CacheDatabaseFactory get() {
    // Asks the Context provider again on every get and caches nothing here, so any single-instance
    // rule belongs to whatever uses this factory.
    return provideDatabase(provider.get());
  }

  public static CacheDatabaseFactoryFactory create(Provider<Context> provider) {
    return new CacheDatabaseFactoryFactory(provider);
  }

  public static CacheDatabaseFactory provideDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(CacheDatabaseKt.provideCacheDatabaseFactory(context));
  }
}
