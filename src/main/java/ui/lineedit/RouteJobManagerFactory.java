package ui.lineedit;

import com.garmin.mapengine.ElevationService;
import com.garmin.mapengine.MapEngine;

/**
 * Builds a new RouteJobManager on each get(). The first object must yield a MapEngine and the
 * second an ElevationService.
 */
public final class RouteJobManagerFactory implements kf.e_2 {
  public final jg.a_2 engineProvider;

  public final jg.a_2 repositoryProvider;

  public RouteJobManagerFactory(jg.a_2 engineProvider,
      jg.a_2 repositoryProvider) {
    this.engineProvider = engineProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RouteJobManager get() {
    return provideRouteJobManager((MapEngine) engineProvider.get(),
        (ElevationService) repositoryProvider.get());
  }

  public static RouteJobManagerFactory create(jg.a_2 engineProvider,
      jg.a_2 repositoryProvider) {
    return new RouteJobManagerFactory(engineProvider, repositoryProvider);
  }

  /**
   * The argument order must match the RouteJobManager constructor.
   */
  public static RouteJobManager provideRouteJobManager(MapEngine engine,
      ElevationService repository) {
    return new RouteJobManager(engine, repository);
  }
}
