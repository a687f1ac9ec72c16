/*
 * Acts as a factory for MapProjectionController: get casts the raw provider's value to TileSource
 * and passes it to provideProjection.
 */
package map;

import com.garmin.mapengine.MapProjectionController;

import geomath.TileSource;

import javax.inject.Provider;

public final class MapRepositoryModule implements dagger.internal.Factory<MapProjectionController> {
    public final Provider provider;

    public MapRepositoryModule(Provider provider) {
        this.provider = provider;
    }

    public static MapRepositoryModule create(Provider provider) {
        return new MapRepositoryModule(provider);
    }

    /**
     * Derives the MapProjectionController from a TileSource through MapViewHelpers.projectionOf, and does so
     * again on each get.
     */
    public static MapProjectionController provideProjection(TileSource tileSource) {
        // A null from projectionOf makes checkNotNullFromProvides throw a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(MapViewHelpers.projectionOf(tileSource));
    }

    @Override
    public MapProjectionController get() {
        // The cast throws a ClassCastException if the provider holds anything other than a
        // TileSource.
        return provideProjection((TileSource) provider.get());
    }
}
