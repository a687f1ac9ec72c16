/*
 * Dagger factory that returns an ElevationService built by
 * MapEngineProviders.createElevationLookup from a SharedState and a MapEngineEnvironment.
 */
package com.garmin.mapengine;

public final class MapOverlayControllerFactory implements dagger.internal.Factory {
  public final javax.inject.Provider overlayProvider;
  public final javax.inject.Provider sessionProvider;

  public MapOverlayControllerFactory(javax.inject.Provider overlayProvider, javax.inject.Provider sessionProvider) {
    this.overlayProvider = overlayProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ElevationService get() {
    // overlayProvider must supply a SharedState and sessionProvider a MapEngineEnvironment; a
    // mismatched binding fails with ClassCastException.
    return provideOverlayController((SharedState) overlayProvider.get(), (MapEngineEnvironment) sessionProvider.get());
  }

  public static MapOverlayControllerFactory create(javax.inject.Provider overlayProvider, javax.inject.Provider sessionProvider) {
    return new MapOverlayControllerFactory(overlayProvider, sessionProvider);
  }

  /**
   * A null from createElevationLookup is turned into a NullPointerException rather than injected.
   */
  public static ElevationService provideOverlayController(SharedState state, MapEngineEnvironment mapEngineEnvironment) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(MapEngineProviders.createElevationLookup(state, mapEngineEnvironment));
  }
}
