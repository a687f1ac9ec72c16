/*
 * Supplies the map configuration provider for ui.waypoint.WaypointDetailsFragment, adapted by
 * WaypointDetailsMapHostAdapter.asMapHost. The fragment of the same simple name in
 * ui.compose.saved.waypoint goes through SavedWaypointDetailsMapFactory instead.
 */
package map;

import javax.inject.Provider;

import ui.map.MapViewConfigurationProvider;
import ui.waypoint.WaypointDetailsFragment;

public final class WaypointDetailsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public WaypointDetailsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static WaypointDetailsMapFactory create(Provider provider) {
        return new WaypointDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(WaypointDetailsFragment waypointDetailsFragment) {
        // A null adapter result makes checkNotNullFromProvides throw a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(WaypointDetailsMapHostAdapter.asMapHost(waypointDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((WaypointDetailsFragment) provider.get());
    }
}
