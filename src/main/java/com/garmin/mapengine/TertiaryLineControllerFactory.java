/*
 * Dagger factory that turns the injected MapDataSource into a MapLineController through
 * MapControllerFactory3.createContourLineController.
 */
package com.garmin.mapengine;

public final class TertiaryLineControllerFactory implements dagger.internal.Factory {
  public final javax.inject.Provider provider;

  public TertiaryLineControllerFactory(javax.inject.Provider provider) {
    this.provider = provider;
  }

  @Override
  public MapLineController get() {
    // Each get draws a new value from provider and calls provideLineController again; nothing is
    // cached here.
    return provideLineController((MapDataSource) provider.get());
  }

  public static TertiaryLineControllerFactory create(javax.inject.Provider provider) {
    return new TertiaryLineControllerFactory(provider);
  }

  /**
   * A null controller is rejected by checkNotNullFromProvides with a NullPointerException.
   */
  public static MapLineController provideLineController(MapDataSource dataSource) {
    // Builds the contour line controller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(MapControllerFactory3.createContourLineController(dataSource));
  }
}
