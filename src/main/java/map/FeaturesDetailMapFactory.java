/*
 * Supplies the MapViewConfigurationProvider for a FeaturesDetailFragment: get pulls the fragment
 * from the stored provider, and provideMap adapts it through
 * FeaturesDetailMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.features.FeaturesDetailFragment;
import ui.map.MapViewConfigurationProvider;

public final class FeaturesDetailMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public FeaturesDetailMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static FeaturesDetailMapFactory create(Provider provider) {
        return new FeaturesDetailMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(FeaturesDetailFragment featuresDetailFragment) {
        // A null adapter result is turned into a NullPointerException here, so get never returns
        // null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(FeaturesDetailMapHostAdapter.asMapHost(featuresDetailFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((FeaturesDetailFragment) provider.get());
    }
}
