/*
 * Provides the map configuration for the waypoint editing screen: get casts the provider's value
 * to EditWaypointFragment, and provideMap adapts it with EditWaypointMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.compose.saved.waypoint.EditWaypointFragment;
import ui.map.MapViewConfigurationProvider;

public final class EditWaypointMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public EditWaypointMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static EditWaypointMapFactory create(Provider provider) {
        return new EditWaypointMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(EditWaypointFragment editWaypointFragment) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(EditWaypointMapHostAdapter.asMapHost(editWaypointFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        // Each call goes back to the provider, so the result follows whatever fragment the
        // provider currently supplies.
        return provideMap((EditWaypointFragment) provider.get());
    }
}
