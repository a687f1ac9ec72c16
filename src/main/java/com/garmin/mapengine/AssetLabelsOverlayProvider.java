package com.garmin.mapengine;

public final class AssetLabelsOverlayProvider implements dagger.internal.Factory {
  public final jg.a_2 provider;

  public AssetLabelsOverlayProvider(jg.a_2 provider) {
    this.provider = provider;
  }

  @Override
  public ViewProjectionProvider get() {
    return provideLabelsOverlay((MapEngineEnvironment) provider.get());
  }

  public static AssetLabelsOverlayProvider create(jg.a_2 provider) {
    return new AssetLabelsOverlayProvider(provider);
  }

  public static ViewProjectionProvider provideLabelsOverlay(MapEngineEnvironment mapEngineEnvironment) {
    // The provider must yield a MapEngineEnvironment, and the built value must be a
    // ViewProjectionProvider, or a cast throws.
    return (ViewProjectionProvider) kf.h_2.f(MapEngineProviders.createMapConfigurationsHolder(mapEngineEnvironment));
  }
}
