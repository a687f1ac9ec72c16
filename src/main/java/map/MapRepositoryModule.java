package map;

import com.garmin.mapengine.v3_2;

import geomath.TileSource;

import jg.a_2;

public final class MapRepositoryModule implements kf.e_2 {
    public final a_2 provider;

    public MapRepositoryModule(a_2 provider) {
        this.provider = provider;
    }

    public static MapRepositoryModule create(a_2 provider) {
        return new MapRepositoryModule(provider);
    }

    /**
     * Derives the v3_2 value from a TileSource through MapViewHelpers.projectionOf, and does so
     * again on each get.
     */
    public static v3_2 provideProjection(TileSource tileSource) {
        return (v3_2) kf.h_2.f(MapViewHelpers.projectionOf(tileSource));
    }

    @Override
    public v3_2 get() {
        return provideProjection((TileSource) provider.get());
    }
}
