package map;

import jg.a_2;

import ui.accountdetails.DeveloperSettingsFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for DeveloperSettingsFragment.
 */
public final class DeveloperSettingsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public DeveloperSettingsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static DeveloperSettingsMapFactory create(a_2 provider) {
        return new DeveloperSettingsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(DeveloperSettingsFragment developerSettingsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(DeveloperSettingsMapHostAdapter.asMapHost(developerSettingsFragment));
    }

    /**
     * Reads the fragment on every call; anything other than a DeveloperSettingsFragment throws
     * ClassCastException.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((DeveloperSettingsFragment) provider.get());
    }
}
