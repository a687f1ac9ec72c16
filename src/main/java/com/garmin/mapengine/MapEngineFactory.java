package com.garmin.mapengine;

import android.app.ActivityManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

public final class MapEngineFactory implements dagger.internal.Factory {
  public final jg.a_2 filesProvider;
  public final jg.a_2 activityManagerProvider;
  public final jg.a_2 resourcesProvider;
  public final jg.a_2 assetManagerProvider;
  public final jg.a_2 settingsProvider;

  /**
   * The five providers must yield, in order, MapFilesManager, ActivityManager, Resources,
   * AssetManager and MapScaleProvider. All share one type, so passing them in the wrong order
   * compiles and fails at the casts in get(). Each get() call reads all five.
   */
  public MapEngineFactory(jg.a_2 filesProvider, jg.a_2 activityManagerProvider, jg.a_2 resourcesProvider, jg.a_2 assetManagerProvider, jg.a_2 settingsProvider) {
    this.filesProvider = filesProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public MapEngineEnvironment get() {
    return provideMapEngine((MapFilesManager) filesProvider.get(), (ActivityManager) activityManagerProvider.get(), (Resources) resourcesProvider.get(), (AssetManager) assetManagerProvider.get(), (MapScaleProvider) settingsProvider.get());
  }

  public static MapEngineFactory create(jg.a_2 filesProvider, jg.a_2 activityManagerProvider, jg.a_2 resourcesProvider, jg.a_2 assetManagerProvider, jg.a_2 settingsProvider) {
    return new MapEngineFactory(filesProvider, activityManagerProvider, resourcesProvider, assetManagerProvider, settingsProvider);
  }

  public static MapEngineEnvironment provideMapEngine(MapFilesManager files, ActivityManager activityManager, Resources resources, AssetManager assetManager, MapScaleProvider settings) {
    return (MapEngineEnvironment) kf.h_2.f(MapEngineProviders.createMapConfigurationsRuntime(files, activityManager, resources, assetManager, settings));
  }
}
