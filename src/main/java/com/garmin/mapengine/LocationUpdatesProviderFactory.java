package com.garmin.mapengine;

import android.content.Context;

public final class LocationUpdatesProviderFactory implements dagger.internal.Factory {
  public final jg.a_2 provider;

  public LocationUpdatesProviderFactory(jg.a_2 provider) {
    this.provider = provider;
  }

  @Override
  public LocationUpdatesProvider get() {
    return provideLocationUpdatesProvider((Context) provider.get());
  }

  public static LocationUpdatesProviderFactory create(jg.a_2 provider) {
    return new LocationUpdatesProviderFactory(provider);
  }

  /**
   * Each call creates a new LocationUpdatesProvider from the Context the provider yields.
   */
  public static LocationUpdatesProvider provideLocationUpdatesProvider(Context context) {
    return new LocationUpdatesProvider(context);
  }
}
