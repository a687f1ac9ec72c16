/*
 * Produces the MapViewConfigurationProvider for ui.compose.saved.waypoint.WaypointDetailsFragment
 * via SavedWaypointDetailsMapHostAdapter.asMapHost. WaypointDetailsMapFactory handles the
 * same-named fragment from ui.waypoint.
 */
package map;

import javax.inject.Provider;

import ui.compose.saved.waypoint.WaypointDetailsFragment;
import ui.map.MapViewConfigurationProvider;

public final class SavedWaypointDetailsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public SavedWaypointDetailsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static SavedWaypointDetailsMapFactory create(Provider provider) {
        return new SavedWaypointDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(WaypointDetailsFragment waypointDetailsFragment) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(SavedWaypointDetailsMapHostAdapter.asMapHost(waypointDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        // The cast targets the imported saved-waypoint fragment, so a ui.waypoint fragment from
        // the provider would throw a ClassCastException.
        return provideMap((WaypointDetailsFragment) provider.get());
    }
}
