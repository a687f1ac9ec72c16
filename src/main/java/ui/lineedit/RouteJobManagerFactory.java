/*
 * Builds a RouteJobManager from a MapEngine and an ElevationService. Each get call reads both
 * providers, casts their values and passes them to provideRouteJobManager, which constructs a new
 * manager every time, because nothing is cached here.
 */
package ui.lineedit;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.garmin.mapengine.ElevationService;
import com.garmin.mapengine.MapEngine;

public final class RouteJobManagerFactory implements Factory<RouteJobManager> {
  public final Provider engineProvider;

  /**
   * Despite its name, this provider must supply the ElevationService; get casts its value to that
   * type, so any other type throws ClassCastException.
   */
  public final Provider repositoryProvider;

  public RouteJobManagerFactory(Provider engineProvider,
      Provider repositoryProvider) {
    this.engineProvider = engineProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RouteJobManager get() {
    return provideRouteJobManager((MapEngine) engineProvider.get(),
        (ElevationService) repositoryProvider.get());
  }

  public static RouteJobManagerFactory create(Provider engineProvider,
      Provider repositoryProvider) {
    return new RouteJobManagerFactory(engineProvider, repositoryProvider);
  }

  public static RouteJobManager provideRouteJobManager(MapEngine engine,
      ElevationService repository) {
    return new RouteJobManager(engine, repository);
  }
}
