package map;

import jg.a_2;

import ui.map.MapViewConfiguration;
import ui.map.MapViewConfigurationProvider;

/**
 * Turns the bound MapViewConfigurationProvider into its MapViewConfiguration through
 * MapViewHelpers.configurationOf.
 */
public final class FragmentViewModule implements kf.e_2 {
    public final a_2 provider;

    public FragmentViewModule(a_2 provider) {
        this.provider = provider;
    }

    public static FragmentViewModule create(a_2 provider) {
        return new FragmentViewModule(provider);
    }

    public static MapViewConfiguration provideViewConfiguration(MapViewConfigurationProvider mapViewConfigurationProvider) {
        return (MapViewConfiguration) kf.h_2.f(MapViewHelpers.configurationOf(mapViewConfigurationProvider));
    }

    /**
     * The provider is read on every call, so the configuration comes from whichever provider is
     * current.
     */
    @Override
    public MapViewConfiguration get() {
        return provideViewConfiguration((MapViewConfigurationProvider) provider.get());
    }
}
