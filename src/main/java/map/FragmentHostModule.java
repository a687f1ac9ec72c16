/*
 * Acts as a factory despite its module-like name: get reads an ElevationProfileFragment from the
 * provider, and provideMap adapts it into a MapViewConfigurationProvider via
 * ElevationProfileMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.elevation.ElevationProfileFragment;
import ui.map.MapViewConfigurationProvider;

public final class FragmentHostModule implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public FragmentHostModule(Provider provider) {
        this.provider = provider;
    }

    public static FragmentHostModule create(Provider provider) {
        return new FragmentHostModule(provider);
    }

    public static MapViewConfigurationProvider provideMap(ElevationProfileFragment elevationProfileFragment) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ElevationProfileMapHostAdapter.asMapHost(elevationProfileFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        // Each call fetches and casts the fragment again; a value that is not an
        // ElevationProfileFragment throws a ClassCastException.
        return provideMap((ElevationProfileFragment) provider.get());
    }
}
