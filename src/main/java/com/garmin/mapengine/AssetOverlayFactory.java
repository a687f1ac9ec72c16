package com.garmin.mapengine;

public final class AssetOverlayFactory implements dagger.internal.Factory {
  public final jg.a_2 mapProvider;
  public final jg.a_2 labelsProvider;
  public final jg.a_2 trackingProvider;
  public final jg.a_2 locationProvider;

  /**
   * The four providers must yield, in order, AssetTrackingOverlayViewModelFactory,
   * AssetLabelsOverlayController, AssetTrackingOverlayController and LocationUpdatesProvider. All
   * share one type, so a swap only fails at runtime as a ClassCastException.
   */
  public AssetOverlayFactory(jg.a_2 mapProvider, jg.a_2 labelsProvider, jg.a_2 trackingProvider, jg.a_2 locationProvider) {
    this.mapProvider = mapProvider;
    this.labelsProvider = labelsProvider;
    this.trackingProvider = trackingProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public AssetTrackingOverlayLifecycleFactory get() {
    return createAssetController((AssetTrackingOverlayViewModelFactory) mapProvider.get(), (AssetLabelsOverlayController) labelsProvider.get(), (AssetTrackingOverlayController) trackingProvider.get(), (LocationUpdatesProvider) locationProvider.get());
  }

  public static AssetOverlayFactory create(jg.a_2 mapProvider, jg.a_2 labelsProvider, jg.a_2 trackingProvider, jg.a_2 locationProvider) {
    return new AssetOverlayFactory(mapProvider, labelsProvider, trackingProvider, locationProvider);
  }

  public static AssetTrackingOverlayLifecycleFactory createAssetController(AssetTrackingOverlayViewModelFactory map, AssetLabelsOverlayController labels, AssetTrackingOverlayController tracking, LocationUpdatesProvider location) {
    return new AssetTrackingOverlayLifecycleFactory(map, labels, tracking, location);
  }
}
