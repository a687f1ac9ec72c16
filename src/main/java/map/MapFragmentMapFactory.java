package map;

import jg.a_2;

import ui.map.MapFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for MapFragment.
 */
public final class MapFragmentMapFactory implements kf.e_2 {
    public final a_2 provider;

    public MapFragmentMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static MapFragmentMapFactory create(a_2 provider) {
        return new MapFragmentMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(MapFragment mapFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(MapFragmentMapHost.toMapHost(mapFragment));
    }

    /**
     * The provider must yield a MapFragment; it is read again on every call.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((MapFragment) provider.get());
    }
}
