/*
 * Provides the map configuration for a PointDetailsFragment: get reads the fragment from the
 * stored provider, and provideMap adapts it through PointDetailsMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.details.point.PointDetailsFragment;
import ui.map.MapViewConfigurationProvider;

public final class PointDetailsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public PointDetailsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static PointDetailsMapFactory create(Provider provider) {
        return new PointDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(PointDetailsFragment pointDetailsFragment) {
        // A null adapter result becomes a NullPointerException, so get never returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(PointDetailsMapHostAdapter.asMapHost(pointDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((PointDetailsFragment) provider.get());
    }
}
