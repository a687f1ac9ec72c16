package map;

import jg.a_2;

import ui.details.position.PositionDetailsFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for PositionDetailsFragment.
 */
public final class PositionDetailsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public PositionDetailsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static PositionDetailsMapFactory create(a_2 provider) {
        return new PositionDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(PositionDetailsFragment positionDetailsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(PositionDetailsMapHostAdapter.asMapHost(positionDetailsFragment));
    }

    /**
     * The provider is read on each call and must yield a PositionDetailsFragment, or the cast
     * fails.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((PositionDetailsFragment) provider.get());
    }
}
