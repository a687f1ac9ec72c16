/*
 * Dagger factory that creates a new LocationUpdatesProvider from the injected Android Context on
 * every get call, with no caching.
 */
package com.garmin.mapengine;

import android.content.Context;

public final class LocationUpdatesProviderFactory implements dagger.internal.Factory {
  public final javax.inject.Provider provider;

  public LocationUpdatesProviderFactory(javax.inject.Provider provider) {
    this.provider = provider;
  }

  @Override
  public LocationUpdatesProvider get() {
    return provideLocationUpdatesProvider((Context) provider.get());
  }

  public static LocationUpdatesProviderFactory create(javax.inject.Provider provider) {
    return new LocationUpdatesProviderFactory(provider);
  }

  /**
   * No null check is applied because a constructor call cannot return null.
   */
  public static LocationUpdatesProvider provideLocationUpdatesProvider(Context context) {
    return new LocationUpdatesProvider(context);
  }
}
