package map;

import jg.a_2;

import ui.details.point.PointDetailsFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for PointDetailsFragment.
 */
public final class PointDetailsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public PointDetailsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static PointDetailsMapFactory create(a_2 provider) {
        return new PointDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(PointDetailsFragment pointDetailsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(PointDetailsMapHostAdapter.asMapHost(pointDetailsFragment));
    }

    /**
     * Each call reads the provider again; a value that is not a PointDetailsFragment throws
     * ClassCastException.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((PointDetailsFragment) provider.get());
    }
}
