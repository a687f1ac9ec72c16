/*
 * Produces the MapViewConfigurationProvider for a ChinaRepositionGpxFragment: get reads the
 * fragment from the provider, and provideMap passes it to
 * ChinaRepositionMapHost.provideMapViewConfigurationProvider.
 */
package map;

import javax.inject.Provider;

import ui.china.ChinaRepositionGpxFragment;
import ui.map.MapViewConfigurationProvider;

public final class ChinaRepositionGpxMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public ChinaRepositionGpxMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static ChinaRepositionGpxMapFactory create(Provider provider) {
        return new ChinaRepositionGpxMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(ChinaRepositionGpxFragment chinaRepositionGpxFragment) {
        // Any null that comes back from the host is rejected here with a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(ChinaRepositionMapHost.provideMapViewConfigurationProvider(chinaRepositionGpxFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        // The cast fails with a ClassCastException if the provider holds another type.
        return provideMap((ChinaRepositionGpxFragment) provider.get());
    }
}
