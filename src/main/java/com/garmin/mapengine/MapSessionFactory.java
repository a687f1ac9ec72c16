/*
 * Dagger factory that builds a new MapControllerFactory on every get from a MapEngineEnvironment,
 * an OverlayFactory and a SharedState. No null check is applied, since a constructor result cannot
 * be null.
 */
package com.garmin.mapengine;

public final class MapSessionFactory implements dagger.internal.Factory {
  public final javax.inject.Provider rendererProvider;
  public final javax.inject.Provider overlayFactoryProvider;
  public final javax.inject.Provider settingsProvider;

  public MapSessionFactory(javax.inject.Provider rendererProvider, javax.inject.Provider overlayFactoryProvider, javax.inject.Provider settingsProvider) {
    this.rendererProvider = rendererProvider;
    this.overlayFactoryProvider = overlayFactoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public MapControllerFactory get() {
    // rendererProvider is cast to MapEngineEnvironment, overlayFactoryProvider to
    // MapOverlay.OverlayFactory and settingsProvider to SharedState.
    return createMapSession((MapEngineEnvironment) rendererProvider.get(), (MapOverlay.OverlayFactory) overlayFactoryProvider.get(), (SharedState) settingsProvider.get());
  }

  public static MapSessionFactory create(javax.inject.Provider rendererProvider, javax.inject.Provider overlayFactoryProvider, javax.inject.Provider settingsProvider) {
    return new MapSessionFactory(rendererProvider, overlayFactoryProvider, settingsProvider);
  }

  /**
   * The argument order matches the MapControllerFactory constructor: environment, overlay factory,
   * shared state.
   */
  public static MapControllerFactory createMapSession(MapEngineEnvironment renderer, MapOverlay.OverlayFactory overlayFactory, SharedState settings) {
    return new MapControllerFactory(renderer, overlayFactory, settings);
  }
}
