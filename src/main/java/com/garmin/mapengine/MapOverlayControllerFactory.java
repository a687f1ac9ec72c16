package com.garmin.mapengine;

public final class MapOverlayControllerFactory implements dagger.internal.Factory {
  public final jg.a_2 overlayProvider;
  public final jg.a_2 sessionProvider;

  /**
   * overlayProvider must yield SharedState and sessionProvider a MapEngineEnvironment; both have
   * the same type, so swapping them in create is only caught at runtime.
   */
  public MapOverlayControllerFactory(jg.a_2 overlayProvider, jg.a_2 sessionProvider) {
    this.overlayProvider = overlayProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ElevationService get() {
    return provideOverlayController((SharedState) overlayProvider.get(), (MapEngineEnvironment) sessionProvider.get());
  }

  public static MapOverlayControllerFactory create(jg.a_2 overlayProvider, jg.a_2 sessionProvider) {
    return new MapOverlayControllerFactory(overlayProvider, sessionProvider);
  }

  public static ElevationService provideOverlayController(SharedState state, MapEngineEnvironment mapEngineEnvironment) {
    return (ElevationService) kf.h_2.f(MapEngineProviders.createElevationLookup(state, mapEngineEnvironment));
  }
}
