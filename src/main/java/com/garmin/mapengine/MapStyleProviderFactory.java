/*
 * Singleton Dagger factory; each get yields a non-null AnnotationIdRegistry or throws
 * NullPointerException.
 */
package com.garmin.mapengine;

public final class MapStyleProviderFactory implements dagger.internal.Factory {

  public abstract static class InstanceHolder {

    /**
     * Created when InstanceHolder is first accessed, which happens through getInstance.
     */
    public static final MapStyleProviderFactory INSTANCE = new MapStyleProviderFactory();

    public static MapStyleProviderFactory getInstance() {
      return INSTANCE;
    }
  }

  @Override
  public AnnotationIdRegistry get() {
    return provideStyleProvider();
  }

  public static MapStyleProviderFactory getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * Returns the value built by createTileCacheProvider.
   */
  public static AnnotationIdRegistry provideStyleProvider() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(MapEngineProviders.createTileCacheProvider());
  }
}
