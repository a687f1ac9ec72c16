package map;

import jg.a_2;

import ui.map.MapViewConfigurationProvider;
import ui.map.select.SelectFromMapFragment;

/**
 * Supplies the map configuration provider for SelectFromMapFragment.
 */
public final class SelectFromMapFactory implements kf.e_2 {
    public final a_2 provider;

    public SelectFromMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static SelectFromMapFactory create(a_2 provider) {
        return new SelectFromMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(SelectFromMapFragment selectFromMapFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(SelectFromMapMapHostAdapter.asMapHost(selectFromMapFragment));
    }

    /**
     * Each call reads the provider again; a value that is not a SelectFromMapFragment throws
     * ClassCastException.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((SelectFromMapFragment) provider.get());
    }
}
