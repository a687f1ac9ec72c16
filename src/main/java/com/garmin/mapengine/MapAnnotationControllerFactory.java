/*
 * Dagger factory that casts its provider's value to MapDataSource and builds a fresh
 * MapAnnotationController from it on each get.
 */
package com.garmin.mapengine;

public final class MapAnnotationControllerFactory implements dagger.internal.Factory {
  public final javax.inject.Provider provider;

  public MapAnnotationControllerFactory(javax.inject.Provider provider) {
    this.provider = provider;
  }

  @Override
  public MapAnnotationController get() {
    return provideAnnotationController((MapDataSource) provider.get());
  }

  public static MapAnnotationControllerFactory create(javax.inject.Provider provider) {
    return new MapAnnotationControllerFactory(provider);
  }

  /**
   * Static form of the same construction, which can be called without a factory instance.
   */
  public static MapAnnotationController provideAnnotationController(MapDataSource dataSource) {
    return new MapAnnotationController(dataSource);
  }
}
