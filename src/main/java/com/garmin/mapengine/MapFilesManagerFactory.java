package com.garmin.mapengine;

import android.content.Context;

public final class MapFilesManagerFactory implements dagger.internal.Factory {
  public final jg.a_2 contextProvider;
  public final jg.a_2 settingsProvider;

  /**
   * contextProvider must yield a Context and settingsProvider an ImportStateHolder; a different
   * type throws ClassCastException in get().
   */
  public MapFilesManagerFactory(jg.a_2 contextProvider, jg.a_2 settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MapFilesManagerFactory create(jg.a_2 contextProvider, jg.a_2 settingsProvider) {
    return new MapFilesManagerFactory(contextProvider, settingsProvider);
  }

  @Override
  public MapFilesManager get() {
    return provideMapFilesManager((Context) contextProvider.get(), (ImportStateHolder) settingsProvider.get());
  }

  public static MapFilesManager provideMapFilesManager(Context context, ImportStateHolder settings) {
    return (MapFilesManager) kf.h_2.f(MapEngineProviders.createMapFilesManager(context, settings));
  }
}
