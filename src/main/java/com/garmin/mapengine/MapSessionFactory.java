package com.garmin.mapengine;

public final class MapSessionFactory implements dagger.internal.Factory {
  public final jg.a_2 rendererProvider;
  public final jg.a_2 overlayFactoryProvider;
  public final jg.a_2 settingsProvider;

  /**
   * rendererProvider yields a MapEngineEnvironment, overlayFactoryProvider an OverlayFactory and
   * settingsProvider a SharedState. All three share one type, so argument order is not checked at
   * compile time.
   */
  public MapSessionFactory(jg.a_2 rendererProvider, jg.a_2 overlayFactoryProvider, jg.a_2 settingsProvider) {
    this.rendererProvider = rendererProvider;
    this.overlayFactoryProvider = overlayFactoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public MapControllerFactory get() {
    return createMapSession((MapEngineEnvironment) rendererProvider.get(), (MapOverlay.OverlayFactory) overlayFactoryProvider.get(), (SharedState) settingsProvider.get());
  }

  public static MapSessionFactory create(jg.a_2 rendererProvider, jg.a_2 overlayFactoryProvider, jg.a_2 settingsProvider) {
    return new MapSessionFactory(rendererProvider, overlayFactoryProvider, settingsProvider);
  }

  public static MapControllerFactory createMapSession(MapEngineEnvironment renderer, MapOverlay.OverlayFactory overlayFactory, SharedState settings) {
    return new MapControllerFactory(renderer, overlayFactory, settings);
  }
}
