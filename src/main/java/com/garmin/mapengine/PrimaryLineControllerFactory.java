package com.garmin.mapengine;

public final class PrimaryLineControllerFactory implements dagger.internal.Factory {
  public final jg.a_2 provider;

  public PrimaryLineControllerFactory(jg.a_2 provider) {
    this.provider = provider;
  }

  @Override
  public MapLineController get() {
    return provideLineController((MapDataSource) provider.get());
  }

  public static PrimaryLineControllerFactory create(jg.a_2 provider) {
    return new PrimaryLineControllerFactory(provider);
  }

  public static MapLineController provideLineController(MapDataSource dataSource) {
    // Builds the boundary line controller and casts the result to MapLineController; a different
    // type throws ClassCastException.
    return (MapLineController) kf.h_2.f(StateViewModelFactory.createBoundaryLineController(dataSource));
  }
}
