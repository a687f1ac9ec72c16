/*
 * Dagger factory that builds a new AssetTrackingOverlayViewModelFactory each time get is called.
 * get draws one value from each of the five providers, casts it, and forwards the results in
 * constructor order to createMapController. create is the static entry used to wire the providers.
 */
package com.garmin.mapengine;

import app.tracking.ServiceProvider;
import app.tracking.TrackedDeviceDao;

public final class AssetTrackingOverlayViewModelFactoryProvider implements dagger.internal.Factory {
  public final javax.inject.Provider styleProvider;
  public final javax.inject.Provider timerProvider;
  public final javax.inject.Provider clockProvider;
  public final javax.inject.Provider configProvider;
  public final javax.inject.Provider formatterProvider;

  public AssetTrackingOverlayViewModelFactoryProvider(javax.inject.Provider styleProvider, javax.inject.Provider timerProvider, javax.inject.Provider clockProvider, javax.inject.Provider configProvider, javax.inject.Provider formatterProvider) {
    this.styleProvider = styleProvider;
    this.timerProvider = timerProvider;
    this.clockProvider = clockProvider;
    this.configProvider = configProvider;
    this.formatterProvider = formatterProvider;
  }

  @Override
  public AssetTrackingOverlayViewModelFactory get() {
    // Each provider must yield the type it is cast to: styleProvider a MapStyleProvider,
    // timerProvider a ServiceProvider, clockProvider a TrackedDeviceDao, configProvider an
    // ImportProgressSink and formatterProvider a DistanceFormatter; any other type throws
    // ClassCastException.
    return createMapController((MapStyleProvider) styleProvider.get(), (ServiceProvider) timerProvider.get(), (TrackedDeviceDao) clockProvider.get(), (ImportProgressSink) configProvider.get(), (DistanceFormatter) formatterProvider.get());
  }

  public static AssetTrackingOverlayViewModelFactoryProvider create(javax.inject.Provider styleProvider, javax.inject.Provider timerProvider, javax.inject.Provider clockProvider, javax.inject.Provider configProvider, javax.inject.Provider formatterProvider) {
    return new AssetTrackingOverlayViewModelFactoryProvider(styleProvider, timerProvider, clockProvider, configProvider, formatterProvider);
  }

  /**
   * Passes its arguments straight to the constructor in the same order, with no null check.
   */
  public static AssetTrackingOverlayViewModelFactory createMapController(MapStyleProvider style, ServiceProvider timer, TrackedDeviceDao clock, ImportProgressSink config, DistanceFormatter formatter) {
    return new AssetTrackingOverlayViewModelFactory(style, timer, clock, config, formatter);
  }
}
