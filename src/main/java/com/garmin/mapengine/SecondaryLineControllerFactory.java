package com.garmin.mapengine;

public final class SecondaryLineControllerFactory implements dagger.internal.Factory {
  public final jg.a_2 provider;

  public SecondaryLineControllerFactory(jg.a_2 provider) {
    this.provider = provider;
  }

  @Override
  public MapLineController get() {
    return provideLineController((MapDataSource) provider.get());
  }

  public static SecondaryLineControllerFactory create(jg.a_2 provider) {
    return new SecondaryLineControllerFactory(provider);
  }

  public static MapLineController provideLineController(MapDataSource dataSource) {
    // Builds the grid line controller and casts the result to MapLineController; a different type
    // throws ClassCastException.
    return (MapLineController) kf.h_2.f(StateViewModelFactory.createGridLineController(dataSource));
  }
}
