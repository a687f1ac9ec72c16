package map;

import jg.a_2;

import ui.compose.saved.waypoint.EditWaypointFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for EditWaypointFragment.
 */
public final class EditWaypointMapFactory implements kf.e_2 {
    public final a_2 provider;

    public EditWaypointMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static EditWaypointMapFactory create(a_2 provider) {
        return new EditWaypointMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(EditWaypointFragment editWaypointFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(EditWaypointMapHostAdapter.asMapHost(editWaypointFragment));
    }

    /**
     * The provider is read on each call and must yield an EditWaypointFragment, or the cast fails.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((EditWaypointFragment) provider.get());
    }
}
