/*
 * Dagger factory that assembles an AssetTrackingOverlayLifecycleFactory from four injected
 * dependencies. get pulls one value from each provider, casts it to the expected type, and passes
 * the results to createAssetController, which constructs a new instance on every call.
 */
package com.garmin.mapengine;

public final class AssetOverlayFactory implements dagger.internal.Factory {
  public final javax.inject.Provider mapProvider;
  public final javax.inject.Provider labelsProvider;
  public final javax.inject.Provider trackingProvider;
  public final javax.inject.Provider locationProvider;

  public AssetOverlayFactory(javax.inject.Provider mapProvider, javax.inject.Provider labelsProvider, javax.inject.Provider trackingProvider, javax.inject.Provider locationProvider) {
    this.mapProvider = mapProvider;
    this.labelsProvider = labelsProvider;
    this.trackingProvider = trackingProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public AssetTrackingOverlayLifecycleFactory get() {
    // The casts require the providers to be bound in this order: view model factory, labels
    // controller, tracking controller, location updates. A mismatched binding fails here with
    // ClassCastException.
    return createAssetController((AssetTrackingOverlayViewModelFactory) mapProvider.get(), (AssetLabelsOverlayController) labelsProvider.get(), (AssetTrackingOverlayController) trackingProvider.get(), (LocationUpdatesProvider) locationProvider.get());
  }

  public static AssetOverlayFactory create(javax.inject.Provider mapProvider, javax.inject.Provider labelsProvider, javax.inject.Provider trackingProvider, javax.inject.Provider locationProvider) {
    return new AssetOverlayFactory(mapProvider, labelsProvider, trackingProvider, locationProvider);
  }

  /**
   * Static builder used by get; it forwards its arguments to the constructor in the same order,
   * with no null check.
   */
  public static AssetTrackingOverlayLifecycleFactory createAssetController(AssetTrackingOverlayViewModelFactory map, AssetLabelsOverlayController labels, AssetTrackingOverlayController tracking, LocationUpdatesProvider location) {
    return new AssetTrackingOverlayLifecycleFactory(map, labels, tracking, location);
  }
}
