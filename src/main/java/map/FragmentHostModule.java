package map;

import jg.a_2;

import ui.elevation.ElevationProfileFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for ElevationProfileFragment.
 */
public final class FragmentHostModule implements kf.e_2 {
    public final a_2 provider;

    public FragmentHostModule(a_2 provider) {
        this.provider = provider;
    }

    public static FragmentHostModule create(a_2 provider) {
        return new FragmentHostModule(provider);
    }

    public static MapViewConfigurationProvider provideMap(ElevationProfileFragment elevationProfileFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(ElevationProfileMapHostAdapter.asMapHost(elevationProfileFragment));
    }

    /**
     * The provider must yield an ElevationProfileFragment; it is read again on every call.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((ElevationProfileFragment) provider.get());
    }
}
