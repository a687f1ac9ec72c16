/*
 * Dagger factory for the country code store. Each get takes a CacheDaoProvider from its provider
 * and passes it to provideCountryCodesDao.
 */
package com.garmin.explore.cache.database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CountryCodeStoreFactory implements Factory<CountryCodeStore> {
  public final Provider<CacheDaoProvider> provider;

  public CountryCodeStoreFactory(Provider<CacheDaoProvider> provider) {
    this.provider = provider;
  }

  @Override
  public CountryCodeStore get() {
    return provideStore(provider.get());
  }

  public static CountryCodeStoreFactory create(Provider<CacheDaoProvider> provider) {
    return new CountryCodeStoreFactory(provider);
  }

  public static CountryCodeStore provideStore(CacheDaoProvider cacheDaoProvider) {
    // checkNotNullFromProvides throws NullPointerException when the store is null, so callers
    // never receive null.
    return Preconditions.checkNotNullFromProvides(CacheDatabaseKt.provideCountryCodesDao(cacheDaoProvider));
  }
}
