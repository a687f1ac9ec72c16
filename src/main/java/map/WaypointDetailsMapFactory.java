package map;

import jg.a_2;

import ui.map.MapViewConfigurationProvider;
import ui.waypoint.WaypointDetailsFragment;

/**
 * Takes ui.waypoint.WaypointDetailsFragment. The saved-waypoint factory takes a different class
 * with the same simple name.
 */
public final class WaypointDetailsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public WaypointDetailsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static WaypointDetailsMapFactory create(a_2 provider) {
        return new WaypointDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(WaypointDetailsFragment waypointDetailsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(WaypointDetailsMapHostAdapter.asMapHost(waypointDetailsFragment));
    }

    /**
     * The provider must yield the ui.waypoint type, or the cast fails.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((WaypointDetailsFragment) provider.get());
    }
}
