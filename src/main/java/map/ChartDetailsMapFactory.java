package map;

import jg.a_2;

import ui.compose.saved.activities.ChartDetailsFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for ChartDetailsFragment, using
 * ChartDetailsMapHost.toMapHost.
 */
public final class ChartDetailsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public ChartDetailsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static ChartDetailsMapFactory create(a_2 provider) {
        return new ChartDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(ChartDetailsFragment chartDetailsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(ChartDetailsMapHost.toMapHost(chartDetailsFragment));
    }

    /**
     * Each call reads the provider again; a value that is not a ChartDetailsFragment throws
     * ClassCastException.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((ChartDetailsFragment) provider.get());
    }
}
