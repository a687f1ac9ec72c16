/*
 * Dagger factory whose get takes a MapEngineEnvironment from the injected provider and returns the
 * ViewProjectionProvider built by MapEngineProviders.createMapConfigurationsHolder.
 */
package com.garmin.mapengine;

public final class AssetLabelsOverlayProvider implements dagger.internal.Factory {
  public final javax.inject.Provider provider;

  public AssetLabelsOverlayProvider(javax.inject.Provider provider) {
    this.provider = provider;
  }

  @Override
  public ViewProjectionProvider get() {
    return provideLabelsOverlay((MapEngineEnvironment) provider.get());
  }

  public static AssetLabelsOverlayProvider create(javax.inject.Provider provider) {
    return new AssetLabelsOverlayProvider(provider);
  }

  /**
   * If createMapConfigurationsHolder returns null, checkNotNullFromProvides throws
   * NullPointerException, so callers never receive null.
   */
  public static ViewProjectionProvider provideLabelsOverlay(MapEngineEnvironment mapEngineEnvironment) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(MapEngineProviders.createMapConfigurationsHolder(mapEngineEnvironment));
  }
}
