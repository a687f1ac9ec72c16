/*
 * Dagger factory that builds an OverlayFactory from the injected Android Resources; no null check
 * is needed, since a constructor never returns null.
 */
package com.garmin.mapengine;

import android.content.res.Resources;

public final class ResourceWrapperFactory implements dagger.internal.Factory {
  public final javax.inject.Provider resourcesProvider;

  public ResourceWrapperFactory(javax.inject.Provider resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public OverlayFactory get() {
    // resourcesProvider must yield android.content.res.Resources, or the cast throws
    // ClassCastException.
    return createResourceWrapper((Resources) resourcesProvider.get());
  }

  public static ResourceWrapperFactory create(javax.inject.Provider resourcesProvider) {
    return new ResourceWrapperFactory(resourcesProvider);
  }

  /**
   * Each call creates a new OverlayFactory from the Resources the provider yields.
   */
  public static OverlayFactory createResourceWrapper(Resources resources) {
    return new OverlayFactory(resources);
  }
}
