package com.garmin.mapengine;

import app.tracking.ServiceProvider;
import app.tracking.TrackedDeviceDao;

public final class MapControllerFactory2 implements dagger.internal.Factory {
  public final jg.a_2 styleProvider;
  public final jg.a_2 timerProvider;
  public final jg.a_2 clockProvider;
  public final jg.a_2 configProvider;
  public final jg.a_2 formatterProvider;

  /**
   * Types go by position, not by field name: timerProvider yields a ServiceProvider, clockProvider
   * a TrackedDeviceDao, and configProvider an ImportProgressSink. styleProvider yields a
   * MapStyleProvider and formatterProvider a DistanceFormatter. Any other type throws
   * ClassCastException in get().
   */
  public MapControllerFactory2(jg.a_2 styleProvider, jg.a_2 timerProvider, jg.a_2 clockProvider, jg.a_2 configProvider, jg.a_2 formatterProvider) {
    this.styleProvider = styleProvider;
    this.timerProvider = timerProvider;
    this.clockProvider = clockProvider;
    this.configProvider = configProvider;
    this.formatterProvider = formatterProvider;
  }

  @Override
  public AssetTrackingOverlayViewModelFactory get() {
    return createMapController((MapStyleProvider) styleProvider.get(), (ServiceProvider) timerProvider.get(), (TrackedDeviceDao) clockProvider.get(), (ImportProgressSink) configProvider.get(), (DistanceFormatter) formatterProvider.get());
  }

  public static MapControllerFactory2 create(jg.a_2 styleProvider, jg.a_2 timerProvider, jg.a_2 clockProvider, jg.a_2 configProvider, jg.a_2 formatterProvider) {
    return new MapControllerFactory2(styleProvider, timerProvider, clockProvider, configProvider, formatterProvider);
  }

  public static AssetTrackingOverlayViewModelFactory createMapController(MapStyleProvider style, ServiceProvider timer, TrackedDeviceDao clock, ImportProgressSink config, DistanceFormatter formatter) {
    return new AssetTrackingOverlayViewModelFactory(style, timer, clock, config, formatter);
  }
}
