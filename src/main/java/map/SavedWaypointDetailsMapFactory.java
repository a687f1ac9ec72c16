package map;

import jg.a_2;

import ui.compose.saved.waypoint.WaypointDetailsFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Bound to ui.compose.saved.waypoint.WaypointDetailsFragment, not the ui.waypoint class of the
 * same name; changing the import changes which fragment type is accepted.
 */
public final class SavedWaypointDetailsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public SavedWaypointDetailsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static SavedWaypointDetailsMapFactory create(a_2 provider) {
        return new SavedWaypointDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(WaypointDetailsFragment waypointDetailsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(SavedWaypointDetailsMapHostAdapter.asMapHost(waypointDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((WaypointDetailsFragment) provider.get());
    }
}
