/*
 * Dagger factory that constructs a new AlphaDataStore on every get, using the Context its provider
 * returns at that moment; the constructor result needs no null check.
 */
package datastore;

import android.content.Context;

public final class AlphaDataStoreFactory implements dagger.internal.Factory<AlphaDataStore> {
  public final javax.inject.Provider<Context> contextProvider;

  public AlphaDataStoreFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AlphaDataStoreFactory create(javax.inject.Provider<Context> contextProvider) {
    return new AlphaDataStoreFactory(contextProvider);
  }

  public static AlphaDataStore provideAlphaDataStore(Context contextProvider) {
    return new AlphaDataStore(contextProvider);
  }

  @Override
  public AlphaDataStore get() {
    return provideAlphaDataStore(contextProvider.get());
  }
}
