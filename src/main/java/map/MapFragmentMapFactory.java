/*
 * Supplies the MapViewConfigurationProvider for a MapFragment: get reads the fragment from the
 * provider, and provideMap passes it to MapFragmentMapHost.provideMapViewConfigurationProvider.
 */
package map;

import javax.inject.Provider;

import ui.map.MapFragment;
import ui.map.MapViewConfigurationProvider;

public final class MapFragmentMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public MapFragmentMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static MapFragmentMapFactory create(Provider provider) {
        return new MapFragmentMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(MapFragment mapFragment) {
        // checkNotNullFromProvides throws a NullPointerException on a null host result.
        return dagger.internal.Preconditions.checkNotNullFromProvides(MapFragmentMapHost.provideMapViewConfigurationProvider(mapFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        // The raw provider's value is cast, so a non-MapFragment value throws a
        // ClassCastException.
        return provideMap((MapFragment) provider.get());
    }
}
