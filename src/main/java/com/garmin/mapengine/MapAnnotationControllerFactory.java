package com.garmin.mapengine;

public final class MapAnnotationControllerFactory implements dagger.internal.Factory {
  public final jg.a_2 provider;

  public MapAnnotationControllerFactory(jg.a_2 provider) {
    this.provider = provider;
  }

  @Override
  public MapAnnotationController get() {
    return provideAnnotationController((MapDataSource) provider.get());
  }

  public static MapAnnotationControllerFactory create(jg.a_2 provider) {
    return new MapAnnotationControllerFactory(provider);
  }

  public static MapAnnotationController provideAnnotationController(MapDataSource dataSource) {
    // Each call creates a new MapAnnotationController around the data source the provider yields.
    return new MapAnnotationController(dataSource);
  }
}
