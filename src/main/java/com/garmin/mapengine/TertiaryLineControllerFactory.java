package com.garmin.mapengine;

public final class TertiaryLineControllerFactory implements dagger.internal.Factory {
  public final jg.a_2 provider;

  public TertiaryLineControllerFactory(jg.a_2 provider) {
    this.provider = provider;
  }

  @Override
  public MapLineController get() {
    return provideLineController((MapDataSource) provider.get());
  }

  public static TertiaryLineControllerFactory create(jg.a_2 provider) {
    return new TertiaryLineControllerFactory(provider);
  }

  public static MapLineController provideLineController(MapDataSource dataSource) {
    // Builds the contour line controller and casts the result to MapLineController; a different
    // type throws ClassCastException.
    return (MapLineController) kf.h_2.f(StateViewModelFactory.createContourLineController(dataSource));
  }
}
