/*
 * Dagger factory that builds the MapFilesManager from an Android Context and an ImportStateHolder,
 * delegating construction to MapEngineProviders.createMapFilesManager.
 */
package com.garmin.mapengine;

import android.content.Context;

public final class MapFilesManagerFactory implements dagger.internal.Factory {
  public final javax.inject.Provider contextProvider;
  public final javax.inject.Provider settingsProvider;

  public MapFilesManagerFactory(javax.inject.Provider contextProvider, javax.inject.Provider settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MapFilesManagerFactory create(javax.inject.Provider contextProvider, javax.inject.Provider settingsProvider) {
    return new MapFilesManagerFactory(contextProvider, settingsProvider);
  }

  @Override
  public MapFilesManager get() {
    // contextProvider is cast to Context and settingsProvider to ImportStateHolder, so the
    // bindings must produce those types.
    return provideMapFilesManager((Context) contextProvider.get(), (ImportStateHolder) settingsProvider.get());
  }

  /**
   * A null from createMapFilesManager becomes a NullPointerException through
   * checkNotNullFromProvides.
   */
  public static MapFilesManager provideMapFilesManager(Context context, ImportStateHolder settings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(MapEngineProviders.createMapFilesManager(context, settings));
  }
}
