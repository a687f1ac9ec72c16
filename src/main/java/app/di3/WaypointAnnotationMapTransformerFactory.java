/*
 * Builds the WaypointAnnotationDbMapTransformer from a MapIdAllocator through
 * MapModule.createWaypointAnnotationTransformer. get() resolves the allocator on each call and
 * hands it to the static method, which rejects a null result.
 */
package app.di3;

import com.garmin.mapengine.MapIdAllocator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ui.map.WaypointAnnotationDbMapTransformer;

public final class WaypointAnnotationMapTransformerFactory implements Factory<WaypointAnnotationDbMapTransformer> {
  public final Provider<MapIdAllocator> provider;

  public WaypointAnnotationMapTransformerFactory(Provider<MapIdAllocator> provider) {
    this.provider = provider;
  }

  @Override
  public WaypointAnnotationDbMapTransformer get() {
    // Nothing is cached; each call goes through MapModule again.
    return provideWaypointAnnotationMapTransformer(provider.get());
  }

  public static WaypointAnnotationMapTransformerFactory create(
      Provider<MapIdAllocator> provider) {
    return new WaypointAnnotationMapTransformerFactory(provider);
  }

  public static WaypointAnnotationDbMapTransformer provideWaypointAnnotationMapTransformer(
      MapIdAllocator mapIdAllocator) {
    // A null transformer from MapModule throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(MapModule.createWaypointAnnotationTransformer(mapIdAllocator));
  }
}
