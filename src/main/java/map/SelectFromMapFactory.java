/*
 * Supplies the MapViewConfigurationProvider for a SelectFromMapFragment: get reads the fragment
 * from the provider, and provideMap adapts it via SelectFromMapMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.map.MapViewConfigurationProvider;
import ui.map.select.SelectFromMapFragment;

public final class SelectFromMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public SelectFromMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static SelectFromMapFactory create(Provider provider) {
        return new SelectFromMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(SelectFromMapFragment selectFromMapFragment) {
        // A null result from asMapHost leads to a NullPointerException from
        // checkNotNullFromProvides.
        return dagger.internal.Preconditions.checkNotNullFromProvides(SelectFromMapMapHostAdapter.asMapHost(selectFromMapFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((SelectFromMapFragment) provider.get());
    }
}
