/*
 * Dagger factory that builds the MapEngineEnvironment. get pulls one value from each of five
 * providers (a MapFilesManager, ActivityManager, Resources, AssetManager and MapScaleProvider) and
 * hands them to MapEngineProviders.createMapConfigurationsRuntime. MapEngineEnvironment is the
 * input type taken by AssetLabelsOverlayProvider, MapOverlayControllerFactory and
 * MapSessionFactory.
 */
package com.garmin.mapengine;

import android.app.ActivityManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

public final class MapEngineFactory implements dagger.internal.Factory {
  public final javax.inject.Provider filesProvider;
  public final javax.inject.Provider activityManagerProvider;
  public final javax.inject.Provider resourcesProvider;
  public final javax.inject.Provider assetManagerProvider;
  public final javax.inject.Provider settingsProvider;

  public MapEngineFactory(javax.inject.Provider filesProvider, javax.inject.Provider activityManagerProvider, javax.inject.Provider resourcesProvider, javax.inject.Provider assetManagerProvider, javax.inject.Provider settingsProvider) {
    this.filesProvider = filesProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public MapEngineEnvironment get() {
    // filesProvider is cast to MapFilesManager and settingsProvider to MapScaleProvider; a
    // provider bound to another type fails here with ClassCastException.
    return provideMapEngine((MapFilesManager) filesProvider.get(), (ActivityManager) activityManagerProvider.get(), (Resources) resourcesProvider.get(), (AssetManager) assetManagerProvider.get(), (MapScaleProvider) settingsProvider.get());
  }

  public static MapEngineFactory create(javax.inject.Provider filesProvider, javax.inject.Provider activityManagerProvider, javax.inject.Provider resourcesProvider, javax.inject.Provider assetManagerProvider, javax.inject.Provider settingsProvider) {
    return new MapEngineFactory(filesProvider, activityManagerProvider, resourcesProvider, assetManagerProvider, settingsProvider);
  }

  /**
   * checkNotNullFromProvides turns a null from createMapConfigurationsRuntime into a
   * NullPointerException instead of returning it.
   */
  public static MapEngineEnvironment provideMapEngine(MapFilesManager files, ActivityManager activityManager, Resources resources, AssetManager assetManager, MapScaleProvider settings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(MapEngineProviders.createMapConfigurationsRuntime(files, activityManager, resources, assetManager, settings));
  }
}
