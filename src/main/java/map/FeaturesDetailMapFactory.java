package map;

import jg.a_2;

import ui.features.FeaturesDetailFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for FeaturesDetailFragment.
 */
public final class FeaturesDetailMapFactory implements kf.e_2 {
    public final a_2 provider;

    public FeaturesDetailMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static FeaturesDetailMapFactory create(a_2 provider) {
        return new FeaturesDetailMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(FeaturesDetailFragment featuresDetailFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(FeaturesDetailMapHostAdapter.asMapHost(featuresDetailFragment));
    }

    /**
     * Each call reads the provider again; a value that is not a FeaturesDetailFragment throws
     * ClassCastException.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((FeaturesDetailFragment) provider.get());
    }
}
