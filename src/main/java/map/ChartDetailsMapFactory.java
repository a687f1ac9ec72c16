/*
 * get pulls a ChartDetailsFragment from the single stored provider and passes it to provideMap.
 * The constructor and create only keep that provider, so no fragment is read until get runs.
 */
package map;

import javax.inject.Provider;

import ui.compose.saved.activities.ChartDetailsFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for ChartDetailsFragment, using
 * ChartDetailsMapHost.provideMapViewConfigurationProvider.
 */
public final class ChartDetailsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public ChartDetailsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static ChartDetailsMapFactory create(Provider provider) {
        return new ChartDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(ChartDetailsFragment chartDetailsFragment) {
        // checkNotNullFromProvides throws a NullPointerException when the host method returns
        // null, rather than passing null on.
        return dagger.internal.Preconditions.checkNotNullFromProvides(ChartDetailsMapHost.provideMapViewConfigurationProvider(chartDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((ChartDetailsFragment) provider.get());
    }
}
