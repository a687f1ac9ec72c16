/*
 * Supplies the MapViewConfigurationProvider for a PositionDetailsFragment: get fetches and casts
 * the fragment, and provideMap adapts it using PositionDetailsMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.details.position.PositionDetailsFragment;
import ui.map.MapViewConfigurationProvider;

public final class PositionDetailsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public PositionDetailsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static PositionDetailsMapFactory create(Provider provider) {
        return new PositionDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(PositionDetailsFragment positionDetailsFragment) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(PositionDetailsMapHostAdapter.asMapHost(positionDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        // The provider is queried on each call, so the result reflects the fragment it holds at
        // that moment.
        return provideMap((PositionDetailsFragment) provider.get());
    }
}
