package com.garmin.mapengine;

import android.content.res.Resources;

public final class ResourceWrapperFactory implements dagger.internal.Factory {
  public final jg.a_2 resourcesProvider;

  public ResourceWrapperFactory(jg.a_2 resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public MapOverlayFactory get() {
    return createResourceWrapper((Resources) resourcesProvider.get());
  }

  public static ResourceWrapperFactory create(jg.a_2 resourcesProvider) {
    return new ResourceWrapperFactory(resourcesProvider);
  }

  /**
   * Each call creates a new MapOverlayFactory from the Resources the provider yields.
   */
  public static MapOverlayFactory createResourceWrapper(Resources resources) {
    return new MapOverlayFactory(resources);
  }
}
